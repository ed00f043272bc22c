/*
 * Shows one subject's wrong-question history as a paged list, with weak and total counts above it.
 * initWidget reads the subject id, binds the adapter to mDatas and starts a refresh. The refresh
 * listener resets to page 1, and load-more advances the page; both call getHistoryData, which
 * appends each page to mDatas. Tapping an item copies that item's questions and answers into a
 * QuestionResultEvent, serialises it to JSON and opens PracticeReport2Activity.
 */
package com.lantario.sxb.ui.activity

import android.annotation.SuppressLint
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SMistakesHistoryAdapter
import com.lantario.sxb.api.re.ApiManager
import com.lantario.sxb.base.Base2Activity
import com.lantario.sxb.bean.eventbus.zj.QuestionResultEvent
import com.lantario.sxb.bean.vo.NewTQuestionBean
import com.lantario.sxb.bean.vo.ResultVo
import com.lantario.sxb.bean.vo.TQuestionErrorBean
import com.lantario.sxb.utils.JsonUtil

import es.dmoral.toasty.Toasty

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_ques_err_history.*

import org.jetbrains.anko.intentFor

class QuesErrHistoryActivity : Base2Activity(),SwipeRefreshLayout.OnRefreshListener {



    /**
     * Created in initRv over mDatas. Until then, every ?. call on it does nothing.
     */
    private var mListAdapter: SMistakesHistoryAdapter? = null
    /**
     * The 1-based page sent to the server. Refresh resets it to 1, load-more adds one, and a
     * failed load-more takes that step back.
     */
    private var currPage = 1
    private var subjecctid = ""
    /**
     * Backs the adapter: pages are appended here and refresh clears it. onItemClick reads each
     * entry's questiondList.
     */
    private val mDatas = arrayListOf<NewTQuestionBean>()
    /**
     * Reused on every click and cleared at the start of onItemClick.
     */
    private var ansList: MutableList<String> = arrayListOf()
    /**
     * Forwarded to the report screen as the "type" extra.
     */
    var fromType: String = "Err"


    override fun getContentId(): Int {
        return R.layout.activity_ques_err_history;
    }
    @SuppressLint("WrongConstant")
    override fun initWidget() {
        super.initWidget()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The launching intent must carry "subjectid"; it goes with every page request.
        subjecctid = intent.getStringExtra("subjectid")
        initRv();
        setListener()
        // Fires the refresh listener set in initClick, which loads the first page.
        m_refreshlayoyt.autoRefresh()
    }
    private fun initRv() {
        mListAdapter= SMistakesHistoryAdapter(mDatas)
        m_recycleview?.adapter = mListAdapter
        m_recycleview?.layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false)
        m_recycleview?.itemAnimator = DefaultItemAnimator()
        mListAdapter?.openLoadAnimation()
        mListAdapter?.setEnableLoadMore(true)
        // Load-more is requested when the list is scrolled to within 3 items of its end.
        mListAdapter?.setPreLoadNumber(3)
        mListAdapter?.bindToRecyclerView(m_recycleview)
        // Advances the page before fetching, so getHistoryData appends the next page.
        mListAdapter?.setOnLoadMoreListener({
            currPage++
            getHistoryData()
        }, m_recycleview)
        //第一次初始化的时候，加载空布局
        mListAdapter?.setEmptyView(R.layout.empty_bg)
    }
    private fun setListener() {
        mListAdapter?.setOnItemClickListener { _, view, position ->
            onItemClick(view,position)
        }
        // Child-view taps go to the same handler, so tapping inside a row opens the same report as
        // tapping the row.
        mListAdapter?.setOnItemChildClickListener { _, view, position ->
            onItemClick(view,position)
        }
    }


    override fun initClick() {
        super.initClick();
        back_layout.setOnClickListener {
            finish()
        };
        // Pull to refresh restarts from the first page
        m_refreshlayoyt.setOnRefreshListener(OnRefreshListener {
            currPage = 1
            // Cleared before the request, so page 1 replaces the list instead of being appended to
            // it.
            mDatas.clear()
            getHistoryData()
        })

        mListAdapter?.setOnItemClickListener { _, view, pos ->
            onItemClick(view, pos)

        }

        mListAdapter?.setOnItemChildClickListener { _, view, pos ->
            onItemClick(view, pos)
        }
    }

    override fun onRefresh() {

    }

    /**
     * Builds two parallel lists from the tapped item's questiondList, which must be non-null:
     * answers into ansList and question copies into newQuestionList, index for index. A null
     * answerjson becomes "" in both places, so three questions with the second unanswered give
     * ["a", "", "c"].
     */
    fun onItemClick(view: View, pos: Int) {
        ansList.clear()
        val dataR = mDatas[pos]
        val size = dataR.questiondList!!.size
        for (i in 0 until size) {
            if (dataR.questiondList!![i].answerjson == null) {
                ansList.add("")
            } else {
                ansList.add(dataR.questiondList!![i].answerjson)
            }

        }
        val event = QuestionResultEvent()
        event.newQAnswerList = ansList
        // The report opens on the first question.
        event.currentIndex = 0
        val size1 = dataR.questiondList!!.size
        for (i in 0 until size1) {
            val b = NewTQuestionBean()
            b.questionid = dataR.questiondList!![i].questionid
            b.qstem = dataR.questiondList!![i].qstem
            b.qoption = dataR.questiondList!![i].qoption
            b.qanswer = dataR.questiondList!![i].qanswer
            b.qanalyze = dataR.questiondList!![i].qanalyze
            b.qlevel = dataR.questiondList!![i].qlevel
            b.qtypename = dataR.questiondList!![i].qtypename
            b.ctype = dataR.questiondList!![i].ctype
            b.paperid = dataR.questiondList!![i].paperid
            b.psqid = dataR.questiondList!![i].psqid
            b.answered = 2
            b.ptqscore = dataR.questiondList!![i].checkresult
            if (dataR.questiondList!![i].answerjson == null) {
                b.useranswer = ""
            } else {
                b.useranswer = dataR.questiondList!![i].answerjson
            }
            event.newQuestionList.add(b)
        }
        val intent = intentFor<PracticeReport2Activity>()
        // The whole event travels as a JSON string in the intent rather than as shared objects.
        intent.putExtra("json", JsonUtil.toJsonString(event))
        intent.putExtra("isShowErrorBtn", true)
        intent.putExtra("type", fromType)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // Redraws the list on return, for example after coming back from the report.
        mListAdapter?.notifyDataSetChanged()
    }

    /**
     * Requests page currPage for subjecctid and the logged-in user, so loginUser must be set. The
     * request runs on the io scheduler, results are delivered on the main thread, and the
     * subscription is tied to the activity lifecycle.
     */
    fun getHistoryData(){
        ApiManager.getInstance().mQGService
                .questionbrush_push_list(this.subjecctid,currPage,loginUser!!.userid).compose(this.bindToLifecycle<ResultVo<TQuestionErrorBean>>())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer{
                    // Code 1 counts as success. Items are appended, the adapter gets the full
                    // mDatas, and the counts are refreshed from each page.
                    if(it.code==1){
                        mDatas.addAll(it.obj.questiondList)
                        mListAdapter!!.setNewData(mDatas)
                        // An empty page ends load-more, so the adapter stops asking for further
                        // pages.
                        if (it.obj.questiondList.isEmpty()) {
                            mListAdapter!!.loadMoreEnd()
                        }
                        weekcount_textview.text = it.obj.weakCount.toString()
                        weekcountCorrect_textview.text = it.obj.weakTrueCount.toString()
                        allcount_textview.text = it.obj.countTotal.toString()
                        allcountCorrect_textview.text = it.obj.countTotalTrue.toString()
                        m_refreshlayoyt.finishRefresh()
                        m_refreshlayoyt.finishLoadMore()
                    }else{
                        // Any other code only shows the server message.
                        Toasty.warning(mContext!!, it.msg, Toast.LENGTH_SHORT).show()
                    }

                },Consumer{
                    // A failed load-more rolls the page back. If page 3 fails, currPage returns to
                    // 2, and the next load-more asks for page 3 again.
                    if (currPage > 1) {
                        currPage--
                        mListAdapter?.loadMoreFail()
                    }
                    m_refreshlayoyt.finishRefresh()
                    m_refreshlayoyt.finishLoadMore()
                },Action{
                    // On completion both refresh indicators are stopped.
                    m_refreshlayoyt.finishRefresh()
                    m_refreshlayoyt.finishLoadMore()
                })
    }

}
