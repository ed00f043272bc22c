/*
 * Shows an answer card as a three-column grid, with one cell per question, or one per sub-item for
 * ctype 7 and 8, built from data pulled from controlListener. Tapping a cell sends its parent and
 * sub index back to controlListener, and the commit button calls its onCommit. The grid is rebuilt
 * when the view is created and again whenever a QuestionCardEvent arrives over EventBus, which the
 * fragment listens to only between onStart and onStop.
 */
package com.lantario.sxb.ui.fragment.question

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.fastjson.JSON
import com.flyco.roundview.RoundTextView
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SQuestionCardListAdapter
import com.lantario.sxb.bean.eventbus.zj.QuestionCardEvent
import com.lantario.sxb.bean.vo.NewTQuestionBean
import com.lantario.sxb.iinterface.IquestionCardControl
import com.lantario.sxb.utils.RecycleViewDivider

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SQuestionCardFragment : Fragment(), SQuestionCardListAdapter.OnItemClickListener {
    /**
     * Must be set before onViewCreated; if it is null, the card stays empty and clicks and commit
     * do nothing.
     */
    var controlListener: IquestionCardControl? = null//数据源
    private val mDatas: ArrayList<NewTQuestionBean> = ArrayList()
    private var mListAdapter: SQuestionCardListAdapter? = null
    var mContext: Context? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_squestion_card, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mContext = context
        initRecycleView()
        //提交
        requireView().findViewById<RoundTextView>(R.id.tijiao_button).setOnClickListener {
            controlListener?.onCommit()
        }
    }

    override fun onResume() {
        super.onResume()
        // Redraws the existing cells without reloading data from controlListener.
        mListAdapter?.notifyDataSetChanged()
    }

    private fun initRecycleView() {
        mListAdapter = SQuestionCardListAdapter(mContext!!, mDatas)
        //view.adapter为要绑定的适配器对象
        requireView().findViewById<RecyclerView>(R.id.m_recycleview).adapter = mListAdapter
        requireView().findViewById<RecyclerView>(R.id.m_recycleview).layoutManager = GridLayoutManager(mContext, 3)//设置布局管理器:三列网格
        //view.设置分割线
        requireView().findViewById<RecyclerView>(R.id.m_recycleview).addItemDecoration(RecycleViewDivider(mContext, 1, 0, R.color.clearColor))
        //设置子布局动画,属于默认的动画,可以不写,也可以使用其他动画
        requireView().findViewById<RecyclerView>(R.id.m_recycleview).itemAnimator = DefaultItemAnimator()
        mListAdapter!!.setOnItemClickListener(this)
        reloadData()
    }

    /**
     * 刷新列表数据
     */
    private fun reloadData() {
        //清空列表
        mDatas.removeAll(mDatas)
        //重新赋值
        var idx = 0
        // idx counts source questions, not cells. Example: [plain, ctype 7 with qoptioncount 3,
        // plain] gives (parentIndex, sonIndex) pairs (0,0), (1,0), (1,1), (1,2), (2,0).
        val dataTemp = controlListener?.onReloadData()
        dataTemp?.forEach {
            when (it.ctype) {
                7, 8 -> {
                    var childIdx = 0
                    val sonsize = it.qoptioncount
                    var childModel: NewTQuestionBean
                    for (i in 0 until sonsize) {
                        // The source item is changed before each copy, and the JSON round-trip
                        // makes a separate object holding that sub index, so the cells don't share
                        // one instance; a qoptioncount of 0 adds no cells but still advances idx.
                        it.parentIndex = idx
                        it.sonIndex = childIdx++
                        childModel = JSON.parseObject(JSON.toJSONString(it), NewTQuestionBean::class.java)
                        mDatas.add(childModel)
                    }
                    idx++
                }
                else -> {
                    // Plain questions are added as the same object, not a copy.
                    it.parentIndex = idx++
                    it.sonIndex = 0
                    mDatas.add(it)
                }
            }
        }
        mListAdapter?.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Because the subscription is sticky, the last sticky QuestionCardEvent is delivered again on
     * registration in onStart, so the list can reload on every start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: QuestionCardEvent) {
        //刷新列表
        reloadData()

    }

    /**
     * position indexes mDatas directly, so cells must appear in the same order as mDatas.
     */
    override fun onItemClick(view: View, position: Int) {
        val data = mDatas[position]
        controlListener?.onItemClick(data.parentIndex, data.sonIndex)
    }

}
