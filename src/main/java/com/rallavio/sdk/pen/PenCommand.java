/*
 * Declares the contract for driving a pen: connecting, disconnecting, querying it and changing its
 * settings. Connect calls return a PEN_CONNECT_CMD_RESULT, and their progress reaches an
 * OnConnectStateListener as a PEN_CONNECT_STATE paired with a PEN_CONNECT_FAILURE_CODE. Every
 * other command returns a PEN_COMMAND_RESULT and takes a listener whose callbacks carry the pen's
 * answer, a timeout or an error. penGetPenState and penSetPenState read and write the connection
 * state that these calls share.
 */
package com.rallavio.sdk.pen;

public interface PenCommand {

	/**
	 * Returned by penConnect; reasons for a connection that fails later reach onConnectState as
	 * PEN_CONNECT_FAILURE_CODE instead.
	 */
	public enum PEN_CONNECT_CMD_RESULT {
		CMD_OK,
		CMD_FAILED_PEN_IS_NOT_READY,				//no pen or pen power is off.
		CMD_FAILED_PEN_IS_NOW_CONNECTING,			//pen is now connecting
		CMD_FAILED_PEN_IS_ALREADY_CONNECTED,		//pen is already connected
		CMD_FAILED_INVALID_PARAMETERS;
		
		@Override
		public final String toString() {
			switch(this) {
			case CMD_OK: 							return "Command OK";
			case CMD_FAILED_PEN_IS_NOT_READY: 		return "command failed. pen is off";
			case CMD_FAILED_PEN_IS_NOW_CONNECTING: 	return "command failed. pen is now connecting";
			case CMD_FAILED_PEN_IS_ALREADY_CONNECTED: return "command failed. pen is already connected";
			case CMD_FAILED_INVALID_PARAMETERS:		return "command failed. invalid parameters";
			}
			
			return "UNKNOWN_ERROR";
		};
	}
	

	/**
	 * Passed together with a state to onConnectState to explain that state.
	 */
	public enum PEN_CONNECT_FAILURE_CODE {
	    REASON_NONE,
	    REASON_TIMEOUT,
	    REASON_POWER_OFF,
	    REASON_DEVICE_BUSY,
	    REASON_CANCELLED,
	    REASON_INVALID_EXCHANGE,
	    REASON_SOCKET_ERROR,
	    REASON_SERVICE_DISCOVERY_FAILED,
	    REASON_REFUSED,
	    REASON_UNKNOWN,
	    REASON_BONDING,
	    REASON_BONDING_FAILED,
	    REASON_BONDED,
	    REASON_DEVICE_IS_NOT_PAIRED,
	    REASON_SOCKET_OPENING,
	    REASON_INVALID_ADDRESS,
	    REASON_INVALID_PARAMETER,
	    REASON_BT_DISABLED,
	    REASON_UNBONDED,
	    REASON_UNBONDED_DEVICE,
	    REASON_BONDED_PIN_FAILED,
	    CAUSE_MAX;
		
		@Override
		public final String toString() {
			switch(this) {
				case REASON_NONE: 							return "NONE";
				case REASON_TIMEOUT: 						return "Timeout";
				case REASON_POWER_OFF: 						return "Power off";
				case REASON_DEVICE_BUSY: 					return "Devcie Busy (ACL Used)";
				case REASON_CANCELLED: 						return "Operation Cancelled";
				case REASON_INVALID_EXCHANGE:				return "Invalid exchang";
				case REASON_SOCKET_ERROR:					return "Socket Error";
				case REASON_SERVICE_DISCOVERY_FAILED:		return "Service discovery failed";
				case REASON_REFUSED:						return "Connection refused";
				case REASON_UNKNOWN:						return "unknown";
				case REASON_BONDING:						return "Bonding";
				case REASON_BONDING_FAILED:					return "Bonding failed";
				case REASON_BONDED:							return "Bonded";
				case REASON_DEVICE_IS_NOT_PAIRED:			return "Device is  not paired";
				case REASON_SOCKET_OPENING:					return "Socket opening";
				case REASON_INVALID_ADDRESS:				return "Invalid BT Address";
				case REASON_INVALID_PARAMETER:				return "Invalid Parameter";
				case REASON_BT_DISABLED:					return "Bluetooth disabled";
				case REASON_UNBONDED:						return "Unbonded";
				case REASON_UNBONDED_DEVICE:				return "Unbonded device";
				case REASON_BONDED_PIN_FAILED:				return "Bonding PIN failed";
				default:									return "INVALID_REASON_CODE";
			}
			
		};
	};
	
	/**
	 * Reported through onConnectState and held by penGetPenState and penSetPenState.
	 */
	public enum PEN_CONNECT_STATE {
		STATE_NONE,
		STATE_SCANNING,
		STATE_BONDING,
		STATE_LISTENING,
		STATE_CONNECTING,
		STATE_CONNECTED,
		STATE_CONNECT_FAILED,
		STATE_DISCONNECTING,
		STATE_DISCONNECTED,
		STATE_MAX;
		
		@Override
		public final String toString() {
			switch(this) {			
				case STATE_NONE: 							return "NONE";
				case STATE_SCANNING: 						return "SCANNING";
				case STATE_BONDING: 						return "BONDING";
				case STATE_LISTENING: 						return "LISTENING";
				case STATE_CONNECTING:			 			return "CONNECTING";
				case STATE_CONNECTED:			 			return "CONNECTED";
				case STATE_CONNECT_FAILED:					return "CONNECT FAILED";
				case STATE_DISCONNECTING:					return "DISCONNECTING";
				case STATE_DISCONNECTED:					return "DISCONNECTED";	
				default:									return "INVALID STATE";			
			}
			
		};
	};

	public enum PEN_COMMAND {
		PEN_INFO,
		BATTERY_INFO,
		MEMORY_INFO,
		MEMORY_CLEAR,
		PAUSE_STREAM,
		RESUME_STREAM;
		
		@Override
		public final String toString() {
			switch(this) {			
				case PEN_INFO: 			return "PEN_INFO";
				case BATTERY_INFO: 		return "BATTERY_INFO";
				case MEMORY_INFO: 		return "MEMORY_INFO";
				case MEMORY_CLEAR: 		return "MEMORY_CLEAR";
				case PAUSE_STREAM:		return "PAUSE_STREAM";
				case RESUME_STREAM:		return "RESUME_STREAM";				
			}
			return "INVALID_COMMAND";			
		};
	};
	
	public enum PEN_COMMAND_RESULT {
		CMD_OK,
		PEN_IS_NOT_READY,
		CMD_NOT_SUPPORTED,
		INVLAID_PARAMETER;
		
		@Override
		public final String toString() {
			switch(this) {			
				case CMD_OK: 						return "CMD_OK";
				case PEN_IS_NOT_READY: 				return "PEN_IS_NOT_READY";
				case CMD_NOT_SUPPORTED: 			return "CMD_NOT_SUPPORTED";
				case INVLAID_PARAMETER: 			return "INVALID_PARAMETER";				
			}
			return "INVALID_ERROR_CODE";			
		};
	};
	
	/**
	 * onConnectState pairs each state with a reason code, while onTimeout reports a timeout with
	 * no state.
	 */
	public interface OnConnectStateListener {
		public void    onConnectState(PEN_CONNECT_STATE st, PEN_CONNECT_FAILURE_CODE code);
		public void    onTimeout();
	};
	
	public interface OnPenModeChangedListener {
		public void onResponse(short penMode);
	}
	
	public interface OnMemoryClearListener {
		public void OnCleared();
	};
	

	/**
	 * The battery, memory and pen-info listeners each pair a response callback with onTimeout.
	 */
	public interface OnBatteryInfoListener {
		public void 	onResponse(int level);
		public void 	onTimeout();
	};
	
	public interface OnMemoryUsedListener {
		public void 	onResponse(int used );
		public void 	onTimeout();
	};

	public interface OnPenInfoListener {
		public void 	onResponse(PGPen pen);
		public void 	onTimeout();
	};
	
	/**
	 * Shared by penSetNoConnectionAlarm and penGetAlarmForConnectionError; onConnectionAlarmStatus
	 * reports whether the alarm is enabled.
	 */
	public interface OnConnectionAlarmStatusListener {
		public void onError();
		public void onConnectionAlarmStatus(boolean enable);
	}
	
	public interface OnSoundStatusListener {
		//sound mask and whether it is enabled
		public void onSoundStatus(byte soundType, byte isEnable); 
	}
	

	public interface OnHoverModeChangedListener {
		public void OnHoverState(byte hoverMode) ;
	}
	
	
	/**
	 * Shared by penSetSleepNotificationControl and penGetSleepNotificationStatus, while
	 * penConfirmSleepNotification takes no listener at all.
	 */
	public interface OnSleepNotificationStatusListener {
		public void OnSleepNotifcationError();
		public void OnSleepNotification();
		public void OnSleepNotificationStatus(boolean enable);
	}
	
	/**
	 * Serves both the connection-sleep and idle-sleep commands; onSleepStatus carries only a mode
	 * and a time, so it does not say which command answered.
	 */
	public interface OnSleepStatusListener {
		public void onError();
		public void onSleepStatus(byte mode, short time);
	}
	
	/**
	 * Answers penPauseStream and penResumeStream, which match PAUSE_STREAM and RESUME_STREAM in
	 * PEN_COMMAND.
	 */
	public interface OnStreamStateListener {
		public void onStreamPaused();
		public void onStreamResumed();
	}
	/**
	 * This getter and setter share one connection state, which the connect, disconnect and cancel
	 * calls act on.
	 */
	PEN_CONNECT_STATE 	penGetPenState();
	void 				penSetPenState(PEN_CONNECT_STATE state);
	/**
	 * Same as the overload below but without the pairingEnable flag.
	 */
	public PEN_CONNECT_CMD_RESULT penConnect(PGPen pen, OnConnectStateListener penConnectStateListener, int timeout);
	public PEN_CONNECT_CMD_RESULT penConnect(PGPen pen, OnConnectStateListener penConnectStateListener, boolean pairingEnable,  int timeout);
	public void penDisconnect();
	public void penCancelConnect();
	public PEN_COMMAND_RESULT penGetPenInfo( OnPenInfoListener penInfoListener );
	public PEN_COMMAND_RESULT penGetBattery(OnBatteryInfoListener batteryInfoListener);
	public PEN_COMMAND_RESULT penGetMemoryUsed(OnMemoryUsedListener memoryUsedListener);
	public PEN_COMMAND_RESULT penClearMemory(OnMemoryClearListener memoryClearListener);
	public PEN_COMMAND_RESULT penSetNoConnectionAlarm(boolean turnOn, OnConnectionAlarmStatusListener connectionAlarmListener);
	public PEN_COMMAND_RESULT penGetSoundStatus(OnSoundStatusListener soundStatisListener);
	/**
	 * soundMask selects sound types and enable switches them on or off; OnSoundStatusListener
	 * reports the same mask and flag as bytes.
	 */
	public PEN_COMMAND_RESULT penSetSoundControl(byte soundMask, boolean enable, OnSoundStatusListener soundControlListener);
	public PEN_COMMAND_RESULT penSetHoverMode(byte mode, OnHoverModeChangedListener hoverModeChangeListener);
	public PEN_COMMAND_RESULT penGetAlarmForConnectionError(OnConnectionAlarmStatusListener statusListener);
	public PEN_COMMAND_RESULT penSetSleepNotificationControl(boolean turnOn, OnSleepNotificationStatusListener sleepNotificationListener);
	public PEN_COMMAND_RESULT penConfirmSleepNotification(boolean turnOn);
	public PEN_COMMAND_RESULT penGetSleepNotificationStatus(OnSleepNotificationStatusListener sleepNotificationListener);
	/**
	 * timeOut is a short, matching the short time that onSleepStatus returns.
	 */
	public PEN_COMMAND_RESULT penSetConnectionSleepControl(boolean turnOn, short timeOut, OnSleepStatusListener sleepListener);
	public PEN_COMMAND_RESULT penGetConnectionSleepControl(OnSleepStatusListener sleepListener);
	public PEN_COMMAND_RESULT penGetIdleSleepControl(OnSleepStatusListener sleepListener);
	/**
	 * Mirrors penSetConnectionSleepControl in its parameters and listener, but for idle sleep.
	 */
	public PEN_COMMAND_RESULT penSetIdleSleepControl(boolean turnOn, short timeOut, OnSleepStatusListener sleepListener);
	public PEN_COMMAND_RESULT penPauseStream(OnStreamStateListener streamListener);
	public PEN_COMMAND_RESULT penResumeStream(OnStreamStateListener streamListener);
}
