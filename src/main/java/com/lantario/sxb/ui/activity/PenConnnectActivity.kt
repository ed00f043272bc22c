/*
 * Lists nearby Bluetooth pens found through PenCommAgent and hands the chosen one to another
 * screen. onCreate builds the list and refresh layout, wires the correction button, asks for
 * permissions and starts a first scan through onRefresh. Scanning starts again in onResume and
 * stops in onPause. Each scan result is added to the shared mDatas unless a row with the same name
 * exists. Tapping a row posts a sticky PenConnectEvent carrying the pen's address, then closes the
 * screen; because the event is sticky, a subscriber that registers later still receives it.
 */
package com.lantario.sxb.ui.activity

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.tqltech.tqlpencomm.BLEException
import com.tqltech.tqlpencomm.BLEScanner
import com.tqltech.tqlpencomm.PenCommAgent
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SPenTQLListAdapter
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.bean.vo.PenConnectEvent
import com.lantario.sxb.bean.vo.SPenTQLModel
import com.lantario.sxb.utils.RecycleViewDivider
import com.lantario.sxb.utils.ZJColor

import kotlinx.android.synthetic.main.activity_pen_connnect.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class PenConnnectActivity : BaseActivity(), SPenTQLListAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    private var mListAdapter: SPenTQLListAdapter? = null
    /**
     * Filled by the scan callback, emptied by onRefresh, and read by the adapter through the same
     * reference.
     */
    private val mDatas = ArrayList<SPenTQLModel>()    //填充数据源

    // 蓝牙相关
    private var bleManager: PenCommAgent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pen_connnect)

        // Uses the application context, so the agent is not tied to this activity instance.
        bleManager = PenCommAgent.GetInstance(application)

        back_layout.setOnClickListener {
            finish()
        }
        initRecycleView()
        initRefreshLayout()
        // Only a long press opens PenCorrectActivity; returning true consumes the press.
        jiaozheng_button.setOnLongClickListener {
            jiaozheng_action()
            return@setOnLongClickListener true
        }
        // A plain tap gets an empty handler, so it does nothing.
        jiaozheng_button.setOnClickListener {  }

        reqPermission()

        // Clears the list and starts a scan; onResume then starts a scan again right after
        // creation.
        onRefresh()
    }

    override fun onResume() {
        super.onResume()
        // Any exception from starting the scan is swallowed, so resume continues even if scanning
        // fails.
        try {
            scanLeDevice(true)
        } catch (e: Exception) {

        }
    }

    override fun onPause() {
        super.onPause()
        scanLeDevice(false)
    }

    private fun scanLeDevice(enable: Boolean) {
        if (bleManager != null) {
            // init is called before both starting and stopping a scan.
            bleManager?.init()
        }
        if (enable) {
            bleManager?.FindAllDevices(object : BLEScanner.OnBLEScanListener {
                override fun onScanResult(scanDevice: BluetoothDevice, rssi: Int, scanRecord: ByteArray) {
                    // The first result found stops the pull-to-refresh spinner.
                    m_refreshlayoyt.isRefreshing = false
                    // Rows are matched by name, not address: two pens both named "A" with
                    // different addresses show as one row, the first one found.
                    if (!isHasBluetooth(scanDevice)) {
                        val mName = scanDevice.name
                        val mAddress = scanDevice.address
                        var tqlBean = SPenTQLModel(1, mName, mAddress)
                        tqlBean.bluetooth = scanDevice
                        mDatas.add(tqlBean)
                        mListAdapter?.notifyDataSetChanged()
                    }
                }

                // Scan failures are ignored; the list keeps whatever was already found.
                override fun onScanFailed(bleException: BLEException) {
                }
            })
        } else {
            bleManager?.stopFindAllDevices()
        }
    }


    fun reqPermission() {
        // Asks for storage read and write and the camera; nothing extra runs once they are
        // granted.
        requestPermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), object : PermissionHandler() {
            override fun onGranted() {

            }

            override fun onNeverAsk(): Boolean {
                // Runs when the user has chosen not to be asked again; the dialog offers to open
                // this app's system details page.
                MaterialDialog.Builder(mContext)
                        .theme(Theme.LIGHT)
                        .title("授权")
                        .content("应用没有所需权限,会影响应用正常使用,要授予权限吗?")
                        .positiveText("确认")
                        .negativeText("取消")
                        .onPositive({ dialog: MaterialDialog, which: DialogAction ->
                            val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The "package" URI with this activity's package name targets this
                            // app's own settings entry.
                            val uri = Uri.fromParts("package", this@PenConnnectActivity.packageName, null);
                            intent.setData(uri);
                            startActivity(intent);
                        })
                        .show()
                return true
            }
        })
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    //判断是否已经有了改蓝牙对象
    private fun isHasBluetooth(bluetooth: BluetoothDevice): Boolean {
        // A linear search, run once for every scan result.
        mDatas.forEach {
            if (it.name.equals(bluetooth.name)) {
                return true
            }
        }
        return false
    }

    private fun initRefreshLayout() {
        val refresh_layout = findViewById<SwipeRefreshLayout>(com.lantario.sxb.R.id.m_refreshlayoyt)
        refresh_layout.setOnRefreshListener(this)
        refresh_layout.setProgressBackgroundColorSchemeColor(resources.getColor(android.R.color.background_light))
        refresh_layout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light)
    }

    private fun initRecycleView() {
        mListAdapter = SPenTQLListAdapter(mContext, mDatas)
        m_recycleview.adapter = mListAdapter
        m_recycleview.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        m_recycleview.addItemDecoration(RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, ZJColor.line))
        m_recycleview.itemAnimator = DefaultItemAnimator()
        mListAdapter!!.setOnItemClickListener(this)
    }

    override fun onItemClick(view: View, position: Int) {
        val model = mDatas.get(position)
        // The address must be non-null here. Posting sticky keeps the event for a receiver that
        // subscribes after this screen finishes.
        EventBus.getDefault().postSticky(PenConnectEvent().connectPen(model.address!!))
        finish()
    }

    override fun onRefresh() {
        // Empties the list itself, then notifies so old rows disappear before the new scan fills
        // it again.
        mDatas.removeAll(mDatas)
        mListAdapter?.notifyDataSetChanged()
        scanLeDevice(true)
    }

    fun jiaozheng_action() {
        startActivity<PenCorrectActivity>()
    }
}
