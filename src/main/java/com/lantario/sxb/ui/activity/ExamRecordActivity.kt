/*
 * Shows the logged-in user's exam records as a paged list, with pull-to-refresh, load-more, and
 * opening ExamActivity when a row is tapped. Refresh and load-more both go through getExamList,
 * which appends the requested page to the shared data list that the adapter displays. The page
 * counter moves forward before each request and moves back when the request fails. A generation
 * counter, loadGen, makes sure only responses from the latest refresh are used. A RefreshEvent on
 * the EventBus whose pagename is "ExamRecordActivity" also triggers a refresh.
 */
package com.lantario.sxb.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SExamAdapter
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.api.SApi
import com.lantario.sxb.base.Base2Activity
import com.lantario.sxb.bean.eventbus.zj.RefreshEvent
import com.lantario.sxb.bean.vo.ExamReccordVo
import com.lantario.sxb.bean.vo.TUserBean
import kotlinx.android.synthetic.main.activity_exam_record.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

class ExamRecordActivity : Base2Activity() {


    override fun getContentId(): Int {
        return R.layout.activity_exam_record
    }

    /**
     * The adapter is built over the same data list that getExamList and refresh change, so calling
     * notify or setNewData redraws what is in that list.
     */
    private  var  adapter: SExamAdapter? =null;
    private  var  page = 1;
    private  val  data:ArrayList<ExamReccordVo.ListBean> = ArrayList();
    /**
     * Stays at -1 until the first accepted response, then takes result.obj.total each time a
     * response is accepted.
     */
    private  var  totalSize =-1;
    /**
     * Counts refreshes. Each request saves the value it started under, and its success or failure
     * is ignored if a refresh has happened since.
     */
    private  var  loadGen = 0;

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Registered here and unregistered in onDestroy, so onMessageEvent only receives events
        // while the activity exists.
        EventBus.getDefault().register(this)
        initRecycleView();
        refreshLayout.autoRefresh();
        setListener();
    }

    private
    fun  initRecycleView(){
        adapter = SExamAdapter(data);
        rv.adapter = adapter;
        rv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rv.itemAnimator = DefaultItemAnimator()
        adapter?.openLoadAnimation()
        adapter?.setEnableLoadMore(true)
        adapter?.setPreLoadNumber(3)
        // setEmptyView with a layout id inflates that layout against the bound RecyclerView, so
        // the adapter must be bound first.
        adapter?.bindToRecyclerView(rv);
        adapter?.setEmptyView(R.layout.empty_bg);
    }



    private  fun  setListener(){

        rlBack.setOnClickListener{finish()}

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number goes up before the request is sent. getExamList lowers it again
                // if the page fails, so the next load-more asks for the same page again.
                page+=1;
                getExamList();
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh();
            }

        });


        adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, i ->
            val intent: Intent = AnkoInternals.createIntent(this@ExamRecordActivity, ExamActivity::class.java, arrayOf())
            // The tapped position is used as an index into data, which works because the adapter
            // shows that same list.
            intent.putExtra("epsid", data[i].epsid)
            startActivity(intent)
        }
    }


    private  fun  refresh(){
        page = 1;
        // Raising the generation makes older requests still in flight get ignored. For example, if
        // page 3 was requested under gen 1 and then a refresh raises loadGen to 2, the page 3
        // response never gets appended to the cleared list.
        loadGen += 1;
        data.clear();
        adapter?.notifyDataSetChanged();
        getExamList();

    }


    private  fun  getExamList(){
        var tUserBean:TUserBean = getLoginUser()!!;
        // Saves the generation at the time the request is sent, so the callbacks can compare it
        // with loadGen later.
        val gen = loadGen;
        SApi.getExamList(tUserBean.userid,page)
                .compose(bindToLifecycle())
                .subscribe(
                        {result ->
                            if(gen == loadGen && CommonApi.valiResultCode(mContext,result)){
                                totalSize = result.obj.total;
                                data.addAll(result.obj.list)
                                // Passes the same list back to the adapter, so the adapter keeps
                                // all the accumulated pages.
                                adapter!!.setNewData(data);
                            } else if (gen == loadGen && page > 1) {
                                // A rejected result rolls the page back. For example, if page 2
                                // fails, page goes back to 1. Page 1 is never lowered.
                                page -= 1;
                            }
                            // Both indicators are stopped even for ignored responses, so neither
                            // spinner stays stuck.
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore()
                        },

                        {
                            error ->
                            if (gen == loadGen && page > 1) {
                                page -= 1;
                            }
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore()
                        },
                        {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore()
                        }

                ).isDisposed;
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent) {
        val pagename = event.pagename;
        // Only events addressed to this page reload the list. Others are ignored.
        if (pagename.equals("ExamRecordActivity")) {
            refresh()
        }
    }

}
