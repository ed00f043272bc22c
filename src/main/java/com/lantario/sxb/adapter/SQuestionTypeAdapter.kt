/*
 * Lists question types, each with a name and an editable count between minus and plus buttons.
 * convert fills each row, registers the two buttons with the adapter's child click listener and
 * attaches a TextWatcher that forwards every edit to valueChange with the row position. Because
 * rows are recycled, the watcher from the last bind is kept as a view tag and removed before new
 * text is set. Counts above zero are shown in orange and all others in gray.
 */
package com.lantario.sxb.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.flyco.roundview.RoundTextView
import com.lantario.sxb.R
import com.lantario.sxb.bean.vo.QuestionType
import com.lantario.sxb.utils.ZJColor

class SQuestionTypeAdapter : BaseQuickAdapter<QuestionType, BaseViewHolder> {

    /**
     * Receives each edit of a count; edits are dropped while it is null.
     */
    var valueChange: QuestionChange? = null

    constructor( mContext: Context,data: List<QuestionType>):super(R.layout.s_questiontype_list_item,data)

    override fun convert(helper: BaseViewHolder, item: QuestionType) {


        var num_reduce_button = helper.getView<RoundTextView>(R.id.num_reduce_button)
        var num_add_button = helper.getView<RoundTextView>(R.id.num_add_button)

        var num_textview = helper.getView<EditText>(R.id.num_textview)
        var question_type_name = helper.getView<TextView>(R.id.question_type_name)

        num_reduce_button.tag = 1
        num_add_button.tag = 2

        (num_textview.getTag(R.id.num_textview) as? TextWatcher)?.let { num_textview.removeTextChangedListener(it) }
        helper.setText(R.id.question_type_name, item.typeTextName)
        // The old watcher was detached just above, so this setText does not report the previous
        // item's position, and the new watcher is attached only afterwards.
        helper.setText(R.id.num_textview, item.selectNum.toString())
        helper.addOnClickListener(R.id.num_reduce_button)
        helper.addOnClickListener(R.id.num_add_button)

        val watcher = object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {

                valueChange?.valueChange(helper.adapterPosition, num_textview.text.toString(),num_textview,question_type_name)
                // Keeps the cursor at the end after each change, and again on focus below, so
                // typing appends digits.
                num_textview.setSelection(num_textview.text.length)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        num_textview.addTextChangedListener(watcher)
        // Stored under the view's own id so the next bind can find this watcher and remove it.
        num_textview.setTag(R.id.num_textview, watcher)
        num_textview.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    num_textview.setSelection(num_textview.text.length)
                }
            }
        })
        if (item.selectNum.toInt() > 0) {
            num_textview.setTextColor(ZJColor.orange)
            question_type_name.setTextColor(ZJColor.orange)
        } else {
            num_textview.setTextColor(ZJColor.gray_title)
            question_type_name.setTextColor(ZJColor.gray_title)
        }

    }

    interface QuestionChange{
        fun valueChange(position:Int, value:String,num_textview:EditText,question_type_name:TextView)

    }
}
