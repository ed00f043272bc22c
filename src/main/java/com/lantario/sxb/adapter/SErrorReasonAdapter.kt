/*
 * Renders each ErrorReasonItem as a row with its text and a checked or unchecked icon, and only
 * the item with key 99 shows a detail field. Typed text is copied back into the item, and stored
 * text is restored on bind. The send key removes the field's focusability until the next touch.
 */
package com.lantario.sxb.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantario.sxb.R
import com.lantario.sxb.bean.vo.ErrorReasonItem

class SErrorReasonAdapter( mContext: Context,  data: List<ErrorReasonItem>) : BaseQuickAdapter<ErrorReasonItem, BaseViewHolder>(R.layout.s_error_reason_item, data) {
    override fun convert(helper: BaseViewHolder, itemData: ErrorReasonItem) {
        helper.setText(R.id.error_textview, itemData.value)
        val detailEditText = helper.getView<EditText>(R.id.detail_edittext)
        val checkImageView = helper.getView<ImageView>(R.id.checkImageView)
        if (itemData.isChecked) {
            checkImageView.setImageResource(R.mipmap.error_checked)
        } else {
            checkImageView.setImageResource(R.mipmap.error_check)
        }

        // Other keys keep the field INVISIBLE rather than GONE, so it still takes its layout
        // space.
        if (itemData.key == null || itemData.key != 99) {
            detailEditText.visibility = View.INVISIBLE
        } else {
            detailEditText.visibility = View.VISIBLE
            val detail =  itemData.detail
            if (detail != null) {
                // Text is only replaced when it differs from the stored detail, so a rebind leaves
                // matching text untouched. After a replacement the cursor goes to the end.
                if (detailEditText.getText().toString().equals(detail) == false){
                    detailEditText.setText(detail)
                    detailEditText.setSelection(detailEditText.text.length)
                }
            }
            // afterTextChanged copies the whole field text into the item after each edit, so the
            // item follows what is typed.
            detailEditText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    itemData.setDetail(detailEditText.getText().toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

            })
            // A touch makes the field focusable again, so the detail stays editable.
            detailEditText.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    detailEditText.isFocusableInTouchMode = true
                }
                // Returning false leaves the touch unconsumed, so the EditText still handles it
                // normally.
                false
            }
            detailEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener{
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Clearing focusability on the send action drops focus from the field.
                    // Returning false still lets the default action run.
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        detailEditText.isFocusable = false
                    }
                    return false
                }
            })
        }
    }
}
