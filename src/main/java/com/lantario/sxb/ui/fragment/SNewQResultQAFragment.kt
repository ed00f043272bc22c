/*
 * Shows the result of one photo-answered question: the HTML stem, a score line, the user's answer
 * images in a nine-photo grid, and the reference answer and analysis as HTML. All of it comes from
 * sqModel, which getInstance sets before the view exists. Tapping a photo stores the tapped grid
 * and calls photoPreviewWrapper. That method opens the preview screen if storage write permission
 * is held, and asks for the permission otherwise. After a grant EasyPermissions runs the wrapper
 * again, and a denial shows a toast.
 */
package com.lantario.sxb.ui.fragment

import android.Manifest
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lantario.sxb.R
import com.lantario.sxb.bean.vo.QuestionAnswer
import com.lantario.sxb.bean.vo.SQModel
import com.lantario.sxb.bean.vo.TQuestionModel
import com.lantario.sxb.config.BaseConfig
import com.lantario.sxb.ui.fragment.question.SQFragment
import com.lantario.sxb.utils.MyHtmlHttpImageGetter
import com.lantario.sxb.utils.ZJColor
import com.lantario.sxb.widget.htmlview.ClickableTableSpanImpl

import java.io.File

import kotlinx.android.synthetic.main.fragment_sqresult_qa.*

import org.sufficientlysecure.htmltextview.DrawTableLinkSpan

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class SNewQResultQAFragment: SQFragment(), EasyPermissions.PermissionCallbacks, BGANinePhotoLayout.Delegate {
    var questionModel: TQuestionModel? = null

    var pageindex = 0

    var ans: QuestionAnswer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sqresult_qa, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initStem()
        initAnswer()
        // Only the exact string "1" in checked shows stuscore; any other value gives the ungraded
        // text. Both texts show qscore.
        if (sqModel!!.checked.equals("1")) {
            answer_textview.text = "试题分${sqModel!!.qscore}分，得分${sqModel!!.stuscore}分，我的答案如下："
        } else {
            answer_textview.text = "试题分${sqModel!!.qscore}分，未批改，我的答案如下："
        }

        var qanswer = sqModel!!.qanswer
        var qanalyze = sqModel!!.qanalyze

        // A null or blank reference answer is replaced with a fixed placeholder, so setHtml always
        // gets text and the !! below cannot throw. qanalyze gets the same treatment.
        if (qanswer.isNullOrBlank()) {
            qanswer = "暂无"
        }
        daan_textview.setHtml(qanswer!!, MyHtmlHttpImageGetter(daan_textview))

        if (qanalyze.isNullOrBlank()) {
            qanalyze = "暂无"
        }
        jiexi_textview.setHtml(qanalyze!!, MyHtmlHttpImageGetter(jiexi_textview))
    }

    private fun initStem() {
        question_title_view.setClickableTableSpan(ClickableTableSpanImpl())
        val drawTableLinkSpan = DrawTableLinkSpan()
        drawTableLinkSpan.setTableLinkText("[点击查看表格]")
        drawTableLinkSpan.setTextSize(12f)
        drawTableLinkSpan.setTextColor(ZJColor.gray_title)
        question_title_view.setDrawTableLinkSpan(drawTableLinkSpan)
        question_title_view.setHtml(sqModel!!.stem, MyHtmlHttpImageGetter(question_title_view))
    }

    /**
     * useranswer holds a JSON array of image paths, and each path is prefixed with
     * BaseConfig.baseALiUrl. For example, ["a.jpg","b.jpg"] becomes baseALiUrl + "a.jpg" and
     * baseALiUrl + "b.jpg". An empty useranswer leaves the grid with no photos.
     */
    private fun initAnswer() {
        val imgs = ArrayList<String>()

        if (!TextUtils.isEmpty(sqModel!!.useranswer)) {
            val gson = Gson()
            val list = gson.fromJson<ArrayList<String>>(sqModel!!.useranswer, object : TypeToken<ArrayList<String>>() {}.type)

            for (i in list.indices) {
                imgs.add(BaseConfig.baseALiUrl + list[i])
            }
        }

        npl_item_moment_photos.setDelegate(this)
        npl_item_moment_photos.data = imgs
    }

    override fun onClickNinePhotoItem(ninePhotoLayout: BGANinePhotoLayout?, view: View?, position: Int, model: String?, models: List<String>?) {
        mCurrentClickNpl = ninePhotoLayout
        photoPreviewWrapper()
    }

    /**
     * Kept as a field because photoPreviewWrapper takes no arguments and may be run again by
     * EasyPermissions after the permission dialog.
     */
    private var mCurrentClickNpl: BGANinePhotoLayout? = null

    /**
     * Request code 1 ties this method to the request below, and on a grant EasyPermissions calls
     * it again, so onPermissionsGranted can stay empty. With one item it previews the tapped
     * photo. With more than one it previews the whole list from the tapped index. With zero items
     * build() is reached with neither call.
     */
    @AfterPermissionGranted(1)
    private fun photoPreviewWrapper() {
        if (mCurrentClickNpl == null)
            return

        val ps = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        if (EasyPermissions.hasPermissions(context, *ps)) {
            val downloadDir = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerDownload")
            var builder = BGAPhotoPreviewActivity.IntentBuilder(context)
                    .saveImgDir(downloadDir) // 保存图片的目录

            if (mCurrentClickNpl!!.getItemCount() === 1){
                // 预览单张图片
                builder.previewPhoto(mCurrentClickNpl!!.getCurrentClickItem()) // 当前预览的图片路径
            } else if (mCurrentClickNpl!!.getItemCount()> 1) {
                // 预览多张图片
                builder.previewPhotos(mCurrentClickNpl!!.getData()) // 所有要预览的图片路径集合
                        .currentPosition(mCurrentClickNpl!!.getCurrentClickItemPosition()) // 当前预览图片的索引
            }

            startActivity(builder.build())
        } else {
            EasyPermissions.requestPermissions(this, "图片预览需要以下权限:\n\n1.访问设备上的照片", 1, *ps)
        }
    }

    /**
     * Forwarding to EasyPermissions is what triggers the annotated rerun or the
     * onPermissionsDenied toast.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (requestCode == 1) {
            Toast.makeText(context, "您拒绝了「图片预览」所需要的相关权限!", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

    }

    companion object {
        /**
         * Sets sqModel, which onViewCreated reads with !!; a fragment created without it throws
         * there.
         */
        fun getInstance(sqModel: SQModel): SNewQResultQAFragment {
            val fragment = SNewQResultQAFragment()
            fragment.sqModel = sqModel
            return fragment
        }
    }
}
