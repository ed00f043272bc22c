/*
 * Binds a question's answer options to rows that each have a letter badge, an HTML body and a
 * bordered frame. convert strips a leading option label such as "A." from each option's HTML,
 * because the badge shows a letter taken from the row position. It then picks colours from
 * isSelected and from the user's answers, which are stored as a JSON string array. In translate
 * mode answers are matched against the badge letter, and otherwise against the rendered option
 * text. setTranslate takes effect the next time rows are bound.
 */
package com.lantario.sxb.adapter

import android.annotation.SuppressLint
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.flyco.roundview.RoundLinearLayout
import com.flyco.roundview.RoundTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lantario.sxb.R
import com.lantario.sxb.bean.vo.QuestionOption
import com.lantario.sxb.utils.MyHtmlHttpImageGetter
import com.lantario.sxb.utils.ZJColor

import org.sufficientlysecure.htmltextview.HtmlTextView

class SQuestionOptionAdapter :
        BaseQuickAdapter<QuestionOption, BaseViewHolder> {

    /**
     * True shows the letter badge and matches answers by letter, while false hides the badge and
     * matches by option text.
     */
    private var isTranslate = true
    private var corrected :Int?= null

    fun setTranslate(isTranslate:Boolean){
        this.isTranslate = isTranslate
    }

    fun setCorrected(corrected:Int?){
        this.corrected = corrected
    }

    constructor(data:List<QuestionOption>) : super(R.layout.s_question_opt_item, data)

    /**
     * Each label pattern starts with ">", so it only matches a label right after a closing tag
     * bracket, as in "<p>A."; the letters run from A to K.
     */
    private val nbspOptionPattern = Regex(">[ABCDEFGHIJK]\\.&nbsp;")

    private val spaceOptionPattern = Regex(">[ABCDEFGHIJK]\\. ")

    private val dotOptionPattern = Regex(">[ABCDEFGHIJK]\\.")

    private val spanOptionPattern = Regex(">[ABCDEFGHIJK]\\.</span>")

    /**
     * Whitespace before a closing span is removed when no label pattern matched, so "x  </span>"
     * becomes "x</span>".
     */
    private val trailingSpacePattern = Regex("\\s+</span>")



    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: QuestionOption) {

        val title_view = helper.getView<HtmlTextView>(R.id.title_view)

        // Only the first branch that matches applies, and it removes only the first occurrence.
        // The nbsp and space forms come before the bare dot form so "&nbsp;" or the space is
        // removed with the label. For example, "<p>A.&nbsp;2</p>" becomes "<p>2</p>". Blank opts
        // are passed through unchanged.
        val opts =
            item.opts.takeIf {
                it.isNotBlank()
            }?.let {
                val text = it
                when {
                    nbspOptionPattern.containsMatchIn(text) ->
                        nbspOptionPattern.replaceFirst(text, ">")

                    spaceOptionPattern.containsMatchIn(text) ->
                        spaceOptionPattern.replaceFirst(text, ">")

                    dotOptionPattern.containsMatchIn(text) ->
                        dotOptionPattern.replaceFirst(text, ">")

                    spanOptionPattern.containsMatchIn(text) ->
                        spanOptionPattern.replaceFirst(text, "></span>")

                    trailingSpacePattern.containsMatchIn(text) ->
                        trailingSpacePattern.replaceFirst(text, "</span>")

                    else -> text
                }
            } ?: item.opts
        title_view.setHtml(opts, MyHtmlHttpImageGetter(title_view))

        // The badge letter comes from the row position rather than the option data, so position 2
        // shows "C".
        val alpha = "ABCDEFGHIJKLMN"[helper.adapterPosition].toString()
        val content_outer = helper.getView<RoundLinearLayout>(R.id.content_outer)
        val opt_index_textview = helper.getView<RoundTextView>(R.id.opt_index_textview)
        if (isTranslate) {
            opt_index_textview.visibility = View.VISIBLE
        } else {
            opt_index_textview.visibility = View.GONE
        }

        opt_index_textview.text = alpha
        var user_answer: ArrayList<String> = ArrayList()
        // A null or empty userAnswer gives an empty list, so no row is highlighted; otherwise the
        // value is parsed as a JSON array such as ["A","C"].
        user_answer = if(item.userAnswer?:"" == "") user_answer
        else Gson().fromJson(item.userAnswer, object : TypeToken<ArrayList<String>>() {}.type)


        // Selected rows start with the same neutral colours as unselected ones and turn blue only
        // when one of the user's answers matches.
        if (item.isSelected) {
            content_outer?.delegate?.strokeColor = ZJColor.line
            opt_index_textview.setTextColor(ZJColor.blue)
            opt_index_textview.delegate?.backgroundColor = ZJColor.write
            opt_index_textview.delegate?.strokeColor = ZJColor.line
            for (index in user_answer.indices) {
                if(isTranslate){
                    if (opt_index_textview.text.toString() == user_answer[index]) {
                        content_outer?.delegate?.strokeColor = ZJColor.blue
                        opt_index_textview.setTextColor(ZJColor.write)
                        opt_index_textview.delegate?.backgroundColor = ZJColor.blue
                        opt_index_textview.delegate?.strokeColor = ZJColor.blue
                    }
                }else{
                    // Without the badge the comparison uses the text shown after HTML rendering,
                    // so a stored answer must equal that text exactly, and only the frame border
                    // turns blue.
                    if (title_view.text.toString() == user_answer[index]) {
                        content_outer?.delegate?.strokeColor = ZJColor.blue
                    }
                }

            }
        } else {
            content_outer?.delegate?.strokeColor = ZJColor.line
            opt_index_textview.setTextColor(ZJColor.blue)
            opt_index_textview.delegate?.backgroundColor = ZJColor.write
            opt_index_textview.delegate?.strokeColor = ZJColor.line
        }


        // Taps on the option body go to the adapter's child click listener along with this row's
        // position.
        helper.addOnClickListener(R.id.title_view)
    }

}
