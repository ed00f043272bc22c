/*
 * Shows a live list of nearby Wi-Fi networks and lets the user turn Wi-Fi on or off and connect
 * to, disconnect from or forget a network. A one-second timer started in onCreate and a broadcast
 * receiver registered from onStart to onStop both call reloadData on the main thread, which merges
 * scan results into mDatas, the list the adapter displays. Taps go through itemClick, which
 * connects directly, hands the network to AppWlanConnectActivity through a sticky EventBus post,
 * or opens one of two shared dialogs that act on tempScan. The noShowed flags keep some connection
 * toasts from repeating during one attempt.
 */
package com.lantario.sxb.ui.activity

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.NetworkInfo
import android.net.Uri
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.view.View
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SWifiAdapter
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.utils.L
import com.lantario.sxb.utils.RecycleViewDivider
import com.lantario.sxb.utils.ZJColor
import com.lantario.sxb.utils.ZJWifiUtil

import es.dmoral.toasty.Toasty

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_app_wlan_setting.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class AppWlanSettingActivity : BaseActivity() {
    private lateinit var wifiUtil: ZJWifiUtil
    /**
     * The adapter is built on this same list object, so rows change only when this list is changed
     * and notifyDataSetChanged is then called.
     */
    private val mDatas: ArrayList<ScanResult> = ArrayList()
    private var mListAdapter: SWifiAdapter? = null
    private var mWifiManager: WifiManager? = null
    private var mIsGetIPV4 = false

    //WIFI的唯一标示Map
    private var wifiMap: LinkedHashMap<String, ScanResult> = LinkedHashMap()
    /**
     * Scan-list size at the last merge: reloadData adds entries only when the current scan list is
     * larger than this value.
     */
    var lastSize: Int = 0

    /**
     * Network of the most recently tapped row. Both lazy dialogs are built once and reused, so
     * their buttons read this field rather than capturing a row.
     */
    var tempScan: ScanResult? = null


    /**
     * Built on first use and reused; itemClick resets the title and content before each show. The
     * positive button disconnects the saved entry that isExsits finds for tempScan's SSID.
     */
    private val connectedDialog by lazy {
        MaterialDialog.Builder(this@AppWlanSettingActivity)
                .theme(Theme.LIGHT)
                .title("")
                .negativeText("取消")
                .positiveText("断开")
                .onNegative { dialog, which -> dialog.dismiss() }
                .onPositive { dialog, which -> wifiUtil.disconnectWifi(wifiUtil.isExsits(tempScan?.SSID).networkId) }
                .build()
    }

    /**
     * Shown for a saved network that is not the connected one. The neutral button goes through
     * toConnect again, and the positive button reconnects the saved entry. Before connecting, it
     * sets the noShowed flags back to true so this attempt can show its toasts once more.
     */
    private val savedDialog by lazy {
        MaterialDialog.Builder(this@AppWlanSettingActivity)
                .theme(Theme.LIGHT)
                .title("")
                .negativeText("取消")
                .positiveText("连接")
                .neutralText("重置")
                .onNeutral { dialog, which ->
                    if (tempScan != null)
                        toConnect(tempScan)
                }
                .onNegative { dialog, which -> dialog.dismiss() }
                .onPositive { dialog, which ->
                    L.e("${wifiUtil.isExsits(tempScan?.SSID)}")
                    noShowed1 = true
                    noShowed2 = true
                    noShowed3 = true
                    noShowed4 = true
                    noShowed5 = true
                    wifiUtil.connect(wifiUtil.isExsits(tempScan?.SSID))

                }
                .build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_wlan_setting)
        wifiUtil = ZJWifiUtil(applicationContext)
        back_layout.setOnClickListener(View.OnClickListener {
            onBackPressed()
        })
        // mWifiManager is only assigned on the next line, so anything that calls isNetCardFriendly
        // must run after it.
        checkWlanPermission()
        mWifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        initRecycleView()
        // The initial state is set before the listener is attached, so it does not call
        // setWifiEnabled on start-up.
        wifi_switch.isChecked = isNetCardFriendly()
        wifi_switch.setOnCheckedChangeListener { buttonView, isChecked ->
            mWifiManager!!.setWifiEnabled(isChecked)
        }

        //定时器
        Observable.interval(1000L, TimeUnit.MILLISECONDS)
                .compose<Long>(this@AppWlanSettingActivity.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    @Throws(Exception::class)
                    override fun accept(value: Long?) {
                        reloadData()
                    }
                })
    }

    /**
     * Reports WifiManager.isWifiEnabled. It needs mWifiManager to be set, so it cannot be called
     * before onCreate has assigned it.
     */
    fun isNetCardFriendly(): Boolean {
        return mWifiManager!!.isWifiEnabled
    }

    private fun initRecycleView() {
        mListAdapter = SWifiAdapter(mContext, mDatas)

        m_recycleview.adapter = mListAdapter

        m_recycleview?.layoutManager = LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false)
        m_recycleview?.addItemDecoration(RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, ZJColor.line))
        m_recycleview?.itemAnimator = DefaultItemAnimator()
        mListAdapter?.openLoadAnimation()
        mListAdapter?.setEnableLoadMore(false)
        mListAdapter?.setPreLoadNumber(3)
        mListAdapter?.bindToRecyclerView(m_recycleview)
        mListAdapter?.setEmptyView(R.layout.empty_bg)

        // Row taps arrive as child-view clicks, and the position indexes straight into mDatas.
        mListAdapter?.setOnItemChildClickListener { adapter, view, position ->
            itemClick(position)
        }

        mListAdapter?.setOnItemChildLongClickListener { adapter, view, position ->

            itemLongClick(position)
            // Returning true marks the long click as handled.
            true
        }
    }

    /**
     * One-shot guards for connection toasts. The receiver clears noShowed1 after the first
     * connecting toast and noShowed4 after the first failure toast, and savedDialog's positive
     * button sets them back to true.
     */
    private var noShowed1: Boolean = true
    private var noShowed2: Boolean = true
    private var noShowed3: Boolean = true
    private var noShowed4: Boolean = true
    private var noShowed5: Boolean = true

    /**
     * Merges the latest scan into mDatas, moves the connected network to the top and refreshes the
     * adapter. When Wi-Fi is off, it empties the list instead.
     */
    private fun reloadData() {
        if (isNetCardFriendly()) {
            val scanResults = mWifiManager!!.scanResults
            // Example: lastSize 0, and the scan returns 5 results, with two sharing an SSID and
            // one blank. Then 3 rows are added and lastSize becomes 5. A later scan with 5 results
            // adds nothing, even if its networks differ. With 6 results, only SSIDs not yet in
            // wifiMap are added.
            if (scanResults.size > lastSize) {
                scanResults
                        .filter {
                            // wifiMap is keyed by SSID, so a second access point with an SSID
                            // already listed is skipped, and hidden networks with blank SSIDs are
                            // never shown.
                            wifiMap.get(it.SSID) == null && !it.SSID.isBlank()
                        }
                        .forEach {
                            wifiMap.put(it.SSID, it)
                            mDatas.add(it)
                        }
                lastSize = scanResults.size
            }

            // Moves the entry matching the current connection to the top. connectionInfo.ssid is
            // usually wrapped in quotes, so both the bare and the quoted name are compared. The break is
            // required because the list is changed inside the for loop, and iterating further
            // would throw ConcurrentModificationException.
            for (i in mDatas) {
                if (isSameSsid(mWifiManager!!.connectionInfo.ssid, i.SSID)) {
                    mDatas.remove(i)
                    mDatas.add(0, i)
                    break
                }
            }
            mListAdapter?.notifyDataSetChanged()
        } else {
            // Removes every element, leaving the list empty. wifiMap and lastSize are kept here,
            // and the ENABLED branch of the receiver resets them.
            mDatas.removeAll(mDatas)
            mListAdapter?.notifyDataSetChanged()
        }

    }


    /**
     * There are three outcomes. For an unsaved network, it connects through toConnect. For a saved
     * network that is the current one and holds an IPv4 address, it offers to disconnect. For any
     * other saved network, it offers to reconnect or reset.
     */
    private fun itemClick(position: Int) {
        val itemData = mDatas[position]
        if (wifiUtil.isExsits(itemData.SSID) != null) {
            L.i("连接已存在WI-FI")
            // connectWifi.ssid may be quoted, so isSameSsid compares both forms.
            if (isSameSsid(wifiUtil.connectWifi.ssid, itemData.SSID) && wifiUtil.isGetIpv4()) {
                tempScan = itemData
                connectedDialog.setTitle(tempScan?.SSID)
                connectedDialog.setContent(getDialogContent(itemData))
                if (!connectedDialog.isShowing)
                    connectedDialog.show()
            } else {
                tempScan = itemData
                savedDialog.setTitle(itemData.SSID)
                savedDialog.setContent(getDialogContent(itemData))
                if (!savedDialog.isShowing)
                    savedDialog.show()
            }
        } else {
            toConnect(itemData)
        }


    }


    /**
     * Open networks are joined at once with an empty password. Secured ones are posted as a sticky
     * event before AppWlanConnectActivity starts, so that screen can still receive the ScanResult
     * even though it subscribes after the post.
     */
    internal fun toConnect(scanResult: ScanResult?) {
        if (ZJWifiUtil.isOpen(scanResult)) {
            L.i("连接开放WI-FI")
            wifiUtil.connect(scanResult?.SSID, "", 1)
        } else {
            EventBus.getDefault().postSticky(scanResult)
            startActivity<AppWlanConnectActivity>()
        }
    }

    private fun itemLongClick(position: Int) {
        val itemData = mDatas[position]
        // Builds a fresh dialog for each long press. Confirming removes the saved configuration by
        // the row's SSID. The row itself stays until the list is rebuilt.
        MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .title("提示")
                .content("确定要取消保存该WI-FI吗？")
                .positiveText("确认")
                .negativeText("取消")
                .onNegative { dialog, _ ->
                    dialog.dismiss()
                }.onPositive { dialog, _ ->
                    wifiUtil.removeWifi(itemData.SSID)
                } .show()
    }

    /**
     * Registration here is paired with unregisterReceiver in onStop, so broadcasts are handled
     * only while the activity is visible.
     */
    override fun onStart() {
        super.onStart()
        val filter: IntentFilter = IntentFilter();
        /// 这个监听wifi的打开与关闭，与wifi的连接无关
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        registerReceiver(receiver, filter)
        checkWlanPermission()
    }

    override fun onStop() {
        unregisterReceiver(receiver)
        super.onStop()
    }

    /**
     * Runs on the main thread because it is registered without a handler, so it can touch the
     * switch, the toasts and mDatas directly.
     */
    var receiver = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, mIntent: Intent?) {
            when (mIntent?.action) {
                WifiManager.SCAN_RESULTS_AVAILABLE_ACTION -> {
                    //wifi扫描可操作时
                    reloadData()

                    L.i("搜索结果可用")
                }
                WifiManager.WIFI_STATE_CHANGED_ACTION -> {
                    // A missing extra is treated as disabled.
                    val status = mIntent.getIntExtra(
                            WifiManager.EXTRA_WIFI_STATE,
                            WifiManager.WIFI_STATE_DISABLED);
                    when (status) {
                        WifiManager.WIFI_STATE_DISABLED -> {
                            //wifi关闭
                            L.i("WI-FI已关闭")
                            // Setting the switch also fires its change listener, which calls
                            // setWifiEnabled with the state just reported.
                            wifi_switch.isChecked = false
                        }
                        WifiManager.WIFI_STATE_ENABLED -> {
                            L.i("WI-FI已打开")
                            //wifi打开
                            wifi_switch.isChecked = true

                            // Without the GPS provider on, the code only warns and does not scan.
                            val locationManager = mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                            val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                            if (!gps) {
                                Toasty.warning(mContext, "自Android 6.0开始需要打开位置权限才可以搜索到WIFI设备").show()
                            } else {
                                // Resets the merge state so that the next reloadData rebuilds the
                                // list from scratch rather than comparing against a stale
                                // lastSize.
                                lastSize = 0
                                wifiMap.clear()
                                mDatas.removeAll(mDatas)
                                reloadData()
                                // Results arrive later through SCAN_RESULTS_AVAILABLE_ACTION,
                                // which calls reloadData again.
                                mWifiManager!!.startScan()
                            }
                        }
                        WifiManager.WIFI_STATE_ENABLING -> {
                            L.i("WI-FI打开中...")
                        }
                    }

                }
                WifiManager.NETWORK_STATE_CHANGED_ACTION -> {
                    //wifi在已到达联接状态，也就是说，wifi的连接或断开都会接收到此Action

                    val parcelableExtra = mIntent
                            .getParcelableExtra<Parcelable>(WifiManager.EXTRA_NETWORK_INFO)
                    val parcelableExtra1 = mIntent
                            .getParcelableExtra<WifiInfo>(WifiManager.EXTRA_WIFI_INFO)
                    // Without network info, no toast is shown, but the list is still refreshed
                    // below.
                    if (parcelableExtra != null) {
                        val state = (parcelableExtra as NetworkInfo).state;
                        val detailedState = (parcelableExtra as NetworkInfo).detailedState;
                        parcelableExtra1?.let {
                            L.i(it.ssid)
                        }
                        L.i("state:$state ---  stateDetail:$detailedState")
                        when (state) {
                            NetworkInfo.State.DISCONNECTED -> {
                                L.i("连接断开")
                            }

                            // This toast has no guard, so it appears on every connected broadcast.
                            NetworkInfo.State.CONNECTED -> {
                                L.i("已连接")
                                Toasty.info(mContext, "已连接", Toast.LENGTH_SHORT).show()
                            }

                            else -> {
                                // Only CONNECTING and FAILED show toasts, each once per attempt
                                // through its noShowed flag. Other detailed states are just passed
                                // to L.
                                when (detailedState) {
                                    NetworkInfo.DetailedState.CONNECTING -> {
                                        L.i("连接中...")
                                        if (noShowed1) {
                                            Toasty.info(mContext, "连接中...", Toast.LENGTH_SHORT).show()
                                            noShowed1 = false;
                                        }
                                    }

                                    NetworkInfo.DetailedState.AUTHENTICATING -> L.i("认证中...")

                                    NetworkInfo.DetailedState.OBTAINING_IPADDR -> {
                                        L.i("正在获取IP地址...")
                                    }

                                    NetworkInfo.DetailedState.FAILED -> {
                                        L.i("连接失败")
                                        if (noShowed4) {
                                            Toasty.info(mContext, "连接失败", Toast.LENGTH_SHORT).show()
                                            noShowed4 = false;
                                        }
                                    }
                                }
                            }
                        }

                    }
                    // Runs for every network broadcast, so a newly connected network moves to the
                    // top of the list.
                    reloadData()
                }
            }
        }
    }

    /**
     * Called from both onCreate and onStart. If the user has chosen never to be asked again,
     * onNeverAsk offers a dialog that opens this app's system details settings page.
     */
    private fun checkWlanPermission() {
        requestPermission(arrayOf(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION),
                object : PermissionHandler() {
                    override fun onGranted() {
                        L.e("已获取wifi权限")
                    }

                    override fun onDenied() {
                        Toasty.info(mContext, "请您开启权限").show()
                    }

                    override fun onNeverAsk(): Boolean {
                        MaterialDialog.Builder(mContext)
                                .theme(Theme.LIGHT)
                                .title("授权")
                                .content("应用没有所需权限,会影响应用正常使用,要授予权限吗?")
                                .positiveText("确认")
                                .negativeText("取消")
                                .onPositive { dialog, which ->
                                    val intent = Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                            .setData(Uri.fromParts("package", packageName, null))
                                    startActivity(intent)
                                }
                                .show()
                        return true
                    }
                })
    }

    /**
     * Example: current "\"Home\"" and ssid "Home" match through the second test, and current
     * "Home" matches through the first. current null matches only if ssid is also null.
     */
    private fun isSameSsid(current: String?, ssid: String?): Boolean {
        return current == ssid || current == "\"$ssid\""
    }

    /**
     * Builds the dialog body as a status line, connected or saved, followed by a one-word signal
     * rating. run returns the final s.
     */
    private fun getDialogContent(itemData: ScanResult) = run {
        var s = ""
        if (isSameSsid(wifiUtil.connectWifi.ssid, itemData.SSID))
            s += "状态:\t已连接\n"
        else
            s += "状态:\t已保存\n"

        s += "信号强度: "
        // The RSSI is mapped onto levels 0 to 99. Because the bounds are strict, level 85 falls in
        // the top band, exactly 80 falls in the second, 50 in the third, and 20 or below in the
        // lowest.
        val calculateSignalLevel = WifiManager.calculateSignalLevel(itemData.level, 100)
        s += if (calculateSignalLevel > 80)
            "强".apply { }
        else
            if (calculateSignalLevel > 60)
                "较强"
            else
                if (calculateSignalLevel > 40)
                    "中等"
                else
                    if (calculateSignalLevel > 20)
                        "较弱"
                    else "弱"
        s
    }

}
