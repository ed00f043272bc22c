/*
 * Displays a school's feature text. The school comes in as a JSON string under the "school"
 * argument and is parsed in onCreateView. Once the view exists, its feature field is written into
 * the layout's text view.
 */
package com.lantario.sxb.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.lantario.sxb.R
import com.lantario.sxb.bean.vo.SSchool

class SchoolDetailTSFragment : Fragment() {

    var school : SSchool? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.getString("school")?.let {
            school = JSON.parseObject(it, SSchool::class.java)
        }
        return inflater.inflate(R.layout.fragment_school_detail_t, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the argument is missing, school stays null and the text view keeps whatever text its
        // layout gives it.
        if(null != school){
            this.view!!.findViewById<TextView>(R.id.ts_tv).text = school!!.feature
        }
    }
}
