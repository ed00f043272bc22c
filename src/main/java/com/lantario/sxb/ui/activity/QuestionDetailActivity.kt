/*
 * Shows one exam question inside a fragment picked by its type, with buttons to collect it, open
 * an error-feedback dialog and start practising it. The question arrives either as JSON in the
 * intent or as a sticky TQuestionBean event, which is turned into a NewTQuestionBean. The event
 * subscription is registered in onStart, after onCreate's first initView. initView does nothing
 * until questionBean is set, so the fragment and the collect and feedback listeners appear only
 * once a question exists.
 */
package com.lantario.sxb.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.lantario.sxb.R
import com.lantario.sxb.api.SApi
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.bean.vo.NewTQuestionBean
import com.lantario.sxb.bean.vo.SQModel
import com.lantario.sxb.bean.vo.TQuestionBean
import com.lantario.sxb.ui.fragment.SQDetailMultiSelectFragment
import com.lantario.sxb.ui.fragment.SQDetailQAFragment
import com.lantario.sxb.ui.fragment.question.SQFragment
import com.lantario.sxb.utils.Constans
import com.lantario.sxb.utils.JsonUtil
import es.dmoral.toasty.Toasty
import kotlinx.android.synthetic.main.activity_squestion_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.intentFor

class QuestionDetailActivity : BaseActivity() {

    /**
     * The question on screen; it stays null until the intent or a sticky event supplies one.
     */
    var questionBean: NewTQuestionBean? = null
    var questionHtml = ""
    /**
     * Holds the most recent feedback dialog so its input field can be looked up after show().
     */
    var dialog: MaterialDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_squestion_detail)
        // When this yields null, initView returns early and the question comes from a favourite
        // posted by MyStarActivity (onMessageEvent). The back and start buttons are still wired.
        questionBean = JsonUtil.parse(intent.getStringExtra(Constans.JSON), NewTQuestionBean::class.java)
        // The extra defaults to false, so callers must opt in to the start button; INVISIBLE keeps
        // the button's space in the layout.
        if (!intent.getBooleanExtra(Constans.SHOW_START_BTN, false)) {
            begin_practice_button.visibility = View.INVISIBLE
        }
        initView()
        setListener()
    }

    private fun setListener() {
        back_layout.setOnClickListener { finish() }
        begin_practice_button.setOnClickListener {
            // Practice opens with type 1 at index 0 and carries this question as JSON; finish()
            // drops the detail screen from the back stack.
            val intent = intentFor<StartQuestionActivity>()
            intent.putExtra("type", 1)
            intent.putExtra("ques_index", 0)
            intent.putExtra(Constans.JSON, JsonUtil.toJsonString(questionBean))
            startActivity(intent)
            finish()
        }
    }

    /**
     * 选择 不同的fragment 处理不同的题型
     *
     */
    fun initQuestionFragment() {
        // The transaction is committed only when a question exists, so with a null bean nothing
        // changes.
        val ft = supportFragmentManager.beginTransaction()
        if (questionBean != null) {
            // ctype 1, 2, 4, 5 or 6 gets the multi-select fragment with stem, options and the
            // answered value. Any other value, for example 3 or the 0 set for a missing type, gets
            // the QA fragment with the stem only.
            val fragment = when (questionBean!!.ctype) {
                1, 2, 4, 5, 6 -> SQDetailMultiSelectFragment.getInstance(SQModel(questionBean!!.qstem, questionBean!!.qoption, questionBean!!.answered, "")) as SQFragment
                else -> SQDetailQAFragment.getInstance(SQModel(questionBean!!.qstem)) as SQFragment
            }
            // replace() under the tag "question" swaps out any earlier question fragment instead
            // of stacking a second one.
            ft.replace(R.id.question_fragment, fragment, "question")
            ft.commit()
        }
    }

    /**
     * Because the event is sticky, one posted before this activity registers is still delivered
     * when onStart registers. MAIN keeps the fragment and view work on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: TQuestionBean) {
        // A favourite from MyStarActivity comes here, not in the intent; a question from the
        // intent stays.
        if (questionBean != null) return
        // A null ctype becomes 0, which selects the QA fragment; null options become an empty
        // list, so qoption holds an empty JSON array.
        questionBean = NewTQuestionBean().apply {
            questionid = event.testid.toInt()
            ctype = event.ctype ?: 0
            qstem = event.questionModel?.docHtml
            qoption = JsonUtil.toJsonString(event.questionModel?.options.orEmpty().map { it.opts })
        }
        initView()
    }

    override fun onStart() {
        EventBus.getDefault().register(this)
        super.onStart()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    fun initView() {
        // Without a question, the collect and feedback taps have no listeners and do nothing.
        if (questionBean == null) return
        initQuestionFragment()
        star_layout.setOnClickListener {
            // Success shows the server's msg; any error shows the network warning.
            SApi.paperQuestion_saveCollectQuestion(questionBean!!.questionid.toString())
                    .subscribe({ Toasty.info(this, it.msg).show() }, { Toasty.warning(this, "网络未连接").show() })
        }
        fankui_layout.setOnClickListener {
            dialog = MaterialDialog.Builder(this)
                    .theme(Theme.LIGHT)
                    .title("错误反馈")
                    .customView(R.layout.s_dialog_input, true)
                    .positiveText("确认")
                    .negativeText("取消")
                    .onPositive { dialog, which ->
                        fankuiAction()
                    }
                    .show()
            // The input view exists only after show() has inflated the custom layout, so the hint
            // is set here.
            var edi = dialog?.findViewById(R.id.input_edittext) as EditText
            edi.setHint("请输入试题错误原因")
        }
    }

    fun fankuiAction() {

    }

}
