/*
 * Shows one question for review: the question, answer and analysis HTML are rendered from
 * questionModel, then one SPigaiAreaVo row is built per answer image URL, paired with the remark
 * URL at the same index, and listed in a non-scrolling RecyclerView sized to fit. Tapping a row
 * records currIndex, posts a sticky type-1 PigaiImageEvent and opens PigaiRemarkActivity. A later
 * type-2 PigaiImageEvent with a matching indexTag stores its bitmap in the row at currIndex, so a
 * click must come first. Events are handled only between onStart and onStop.
 */
package com.lantario.sxb.ui.fragment.question

import android.content.res.Resources
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SPigaiAreaAdapter
import com.lantario.sxb.bean.eventbus.zj.PigaiImageEvent
import com.lantario.sxb.bean.vo.QuestionAnswer
import com.lantario.sxb.bean.vo.SPigaiAreaVo
import com.lantario.sxb.bean.vo.TQuestionBean
import com.lantario.sxb.bean.vo.TQuestionModel
import com.lantario.sxb.ui.activity.PigaiRemarkActivity
import com.lantario.sxb.utils.FileUploadPath
import com.lantario.sxb.utils.GetUserBean
import com.lantario.sxb.utils.L
import com.lantario.sxb.utils.MyHtmlHttpImageGetter
import com.lantario.sxb.utils.ZJColor
import com.lantario.sxb.widget.htmlview.ClickableTableSpanImpl
import kotlinx.android.synthetic.main.fragment_sqpigai_qa.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.intentFor
import org.sufficientlysecure.htmltextview.DrawTableLinkSpan

class SQPigaiQAFragment : SQFragment() {

    private  var m_listAdapter: SPigaiAreaAdapter? = null
    val m_datas: ArrayList<SPigaiAreaVo> = ArrayList()

    var questionModel : TQuestionModel? = null
    var ans : QuestionAnswer? = null

    companion object {
        /**
         * Fields are set directly on the new instance. Inside a parent fragment, pageindex picks
         * which answer and remark lists are shown.
         */
        fun getInstance(bean:TQuestionBean?, questionModel: TQuestionModel?, ans: QuestionAnswer?, pageindex: Int): SQPigaiQAFragment {
            val fragment = SQPigaiQAFragment()
            fragment.questionModel = questionModel
            fragment.ans = ans
            fragment.pageindex = pageindex
            fragment.tQuestionBean = bean
            return fragment
        }
    }
    //试题
    var pageindex = 0
    //批注答案
    var currIndex = 0
    var tQuestionBean : TQuestionBean? =null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    = inflater.inflate(R.layout.fragment_sqpigai_qa, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //题目
        val question = questionModel?.docHtml
        //题目文本
        var quesStr:String= if (question.isNullOrBlank()) "" else question
        question_title_view.setHtml(quesStr, MyHtmlHttpImageGetter(question_title_view))
        //答案
        var answer:String  = ""
        // Null entries are skipped and the rest are joined with no separator.
        questionModel?.answers?.forEach {
            if (null != it){
                answer = answer+it
            }
        }
        //答案解析
        var jiexi:String  = ""
        questionModel?.analyzes?.forEach {
            if (null != it){
                jiexi = jiexi+it
            }
        }
        //题目显示文本，为空时显示"暂无"
        var lairu:String = if (question.isNullOrBlank()) "暂无" else question

        question_title_view.clickableTableSpan = ClickableTableSpanImpl()
        val tableLinkSpan = DrawTableLinkSpan()
        tableLinkSpan.setTableLinkText("[点击查看表格]")
        tableLinkSpan.textSize = 12F
        tableLinkSpan.textColor = ZJColor.gray_title
        question_title_view.setDrawTableLinkSpan(tableLinkSpan)

        // Renders the question again, now with the table link span set, and uses "暂无" when the
        // question is blank.
        question_title_view.setHtml(lairu, MyHtmlHttpImageGetter(question_title_view))

        answer_textview.text = "我的答案"
        if (answer.isBlank()) answer = "暂无"
        daan_textview.setHtml(answer, MyHtmlHttpImageGetter(daan_textview))
        if (jiexi.isBlank()) jiexi = "暂无"
        jiexi_textview.setHtml(jiexi, MyHtmlHttpImageGetter(jiexi_textview))
        //来源
        var sourceName: String? = questionModel!!.sourcename
        if (sourceName.isNullOrBlank()) sourceName = "未知"
        laiyuan_textview.text = sourceName?.trim()

        var myPingfenList : List<String>? = null

        try {
            // Without a parent fragment the first list is always used; with one, pageindex selects
            // it. An out-of-range index throws, the catch swallows it and the list stays null, so
            // no rows are built.
            myPingfenList = if(parentFragment == null ) this.ans?.answers?.get(0) else this.ans?.answers?.get(pageindex)
        }catch (e: Exception){
        }

        var pigaiList : List<String>? = null
        try {
            pigaiList = if (parentFragment == null ) this.ans?.criticizes?.get(0) else this.ans?.criticizes?.get(pageindex)
        }catch (e: Exception){
        }

        if (myPingfenList !=null){
            m_datas.clear()
            // Rows follow the answer list, and a missing remark becomes null. For example, 3
            // answer URLs and 2 remarks give remarks at rows 0 and 1 and null at row 2.
            myPingfenList.forEachIndexed { index, s ->
                val myPing = myPingfenList.getOrNull(index)
                val piping = pigaiList?.getOrNull(index)
                m_datas.add(SPigaiAreaVo(bitmap = null, serverUrl = myPing, remarkUrl = piping))
            }
        }

        val scale = Resources.getSystem().displayMetrics.density
        // The height is in pixels. For example, 2 rows at density 3.0 give 2 * 70 * 6 * 3 = 2520.
        m_recycleView?.layoutParams?.height = (m_datas.size * 70 * 6 * scale).toInt()

        initRecycleView()
    }

    private fun initRecycleView() {
        // Throws if the fragment is not attached to a context.
        val mContext = context!!
        m_listAdapter = SPigaiAreaAdapter(mContext,m_datas)

        m_recycleView?.adapter = m_listAdapter
        // 列表高度已按条目数计算，禁止内部纵向滚动
        m_recycleView?.layoutManager = object : LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        m_recycleView?.itemAnimator = DefaultItemAnimator()
        m_listAdapter?.openLoadAnimation()
        m_listAdapter?.setEnableLoadMore(false)
        m_listAdapter?.setPreLoadNumber(3)

        m_listAdapter?.bindToRecyclerView(m_recycleView)
        m_listAdapter?.setOnItemClickListener{ adapter, view, position ->
            itemClick(position)
        }
    }

    private fun itemClick(position: Int) {
        // Stored so the type-2 event coming back from the remark screen updates this row.
        currIndex = position
        val questionM = questionModel
        if (null != questionM){
            val bitmap = m_datas[position].bitmap
            // This fragment is registered when the event is posted, so it also receives this
            // type-1 event, but it ignores it because only type 2 is handled.
            EventBus.getDefault().postSticky(PigaiImageEvent("",bitmap,1,questionM.indexTag))
            startActivity(activity?.intentFor<PigaiRemarkActivity>())
            activity?.overridePendingTransition(R.anim.fade_in,R.anim.fade_out)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PigaiImageEvent) {
        val imageBitmap = event.imageBitmap
        if (null != imageBitmap && event.type == 2){
            // When the list is missing or longer than m_datas, it is rebuilt with one null per
            // row. For example, 3 entries against 2 rows becomes [null, null]. A shorter list is
            // kept as it is.
            if (questionModel?.remarkImageURL == null || (questionModel?.remarkImageURL?.size ?: 0 ) > m_datas.size ){
                questionModel?.remarkImageURL = ArrayList()
                for (i in 0 until m_datas.size){
                    questionModel?.remarkImageURL?.add(null)
                }
            }
            val index = event.indexTag
            // For an event with a different indexTag the rows stay unchanged, but the adapter is
            // still refreshed below.
            if (index == questionModel?.indexTag){

                m_datas[currIndex].bitmap = event.imageBitmap
                val oldUrl = m_datas[currIndex].remarkUrl
                if (oldUrl != null ){
                    L.i("原图片地址:"+ oldUrl)
                }

                val imagePath = event.imagePath

                val listFileUrl = mutableListOf(imagePath)

                val questionid = tQuestionBean?.testid ?: ""
                val paperId = tQuestionBean?.paperid ?: ""
                val savePath = FileUploadPath.getZujuanPath(questionid, paperId, GetUserBean.getLoginUser(context))
            }
            m_listAdapter?.notifyDataSetChanged()
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop. Events posted while the fragment is stopped are not
        // delivered here, and because this subscriber is not sticky, it does not receive earlier
        // sticky events when it registers.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
    }


}
