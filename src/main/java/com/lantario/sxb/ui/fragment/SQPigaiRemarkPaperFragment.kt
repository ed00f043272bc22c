/*
 * Hosts a CaogaoImageView drawing surface, set to a white background and red pen, and wires four
 * toolbar buttons to it: clear everything, switch between pen and eraser, back and next. Every
 * handler looks the view up again through getView() rather than reading m_pigai_imageview, so each
 * acts on the view in the current layout.
 */
package com.lantario.sxb.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.flyco.roundview.RoundRelativeLayout
import com.lantario.sxb.R
import com.lantario.sxb.ui.fragment.question.SQFragment
import com.lantario.sxb.widget.image.CaogaoImageView

class SQPigaiRemarkPaperFragment : SQFragment() {
    /**
     * Assigned in onViewCreated to the same view the click handlers look up; it stays null until
     * the layout exists.
     */
    var m_pigai_imageview: CaogaoImageView? = null

    companion object{
        fun getInstance(): SQPigaiRemarkPaperFragment{
            return SQPigaiRemarkPaperFragment()
        }
    }

    /**
     * Inflates without attaching, because the fragment manager adds the returned view to the
     * container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_sqpigai_remark_paper, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getView() is non-null here because onViewCreated runs after onCreateView has returned
        // the inflated layout.
        m_pigai_imageview = getView()!!.findViewById(R.id.pigai_imageview)
        getView()!!.findViewById<CaogaoImageView>(R.id.pigai_imageview).initBackgroundColor(Color.WHITE)
        getView()!!.findViewById<CaogaoImageView>(R.id.pigai_imageview).setPenColor(Color.RED)
        getView()!!.findViewById<RoundRelativeLayout>(R.id.s_yancao_clear).setOnClickListener {
            getView()!!.findViewById<CaogaoImageView>(R.id.pigai_imageview).clearAll()
        }
        // input mode 1 is the pen, 2 the eraser
        getView()!!.findViewById<RoundRelativeLayout>(R.id.s_yancao_type).setOnClickListener{
            // Any mode other than 1 falls into the else branch and becomes 1, so the toggle always
            // ends on pen or eraser, and the icon shows the mode just switched to.
            if (getView()!!.findViewById<CaogaoImageView>(R.id.pigai_imageview).inputMode == 1) {
                getView()!!.findViewById<CaogaoImageView>(R.id.pigai_imageview).inputMode = 2
                getView()!!.findViewById<ImageView>(R.id.s_yancao_type_imageview).setImageResource(R.mipmap.s_yancao_eraser)
            }else {
                getView()!!.findViewById<CaogaoImageView>(R.id.pigai_imageview).inputMode = 1
                getView()!!.findViewById<ImageView>(R.id.s_yancao_type_imageview).setImageResource(R.mipmap.s_yancao_pen)
            }
        }
        getView()!!.findViewById<RoundRelativeLayout>(R.id.s_yancao_back).setOnClickListener{
            getView()!!.findViewById<CaogaoImageView>(R.id.pigai_imageview).back()
        }
        getView()!!.findViewById<RoundRelativeLayout>(R.id.s_yancao_next).setOnClickListener{
            getView()!!.findViewById<CaogaoImageView>(R.id.pigai_imageview).next()
        }
    }

}
