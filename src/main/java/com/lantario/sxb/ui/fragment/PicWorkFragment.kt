/*
 * Lets a user answer with up to five photos shown in a sortable nine-photo grid, and reloads a
 * saved photo answer when one exists. When answered is 2, initAnswer parses useranswer as a JSON
 * list of paths. A background thread downloads each image and posts it to mHandler, which saves it
 * to the gallery and appends the saved path to the grid. Tapping plus checks storage and camera
 * permissions, then opens the picker with request code 1. Tapping a photo opens the preview with
 * code 2, and onActivityResult then appends to or replaces the grid data.
 */
package com.lantario.sxb.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lantario.sxb.R
import com.lantario.sxb.config.BaseConfig
import com.lantario.sxb.ui.fragment.question.SQFragment
import com.lantario.sxb.utils.L
import com.lantario.sxb.utils.ToImg3
import com.lantario.sxb.utils.ToImg4

import java.io.File

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class PicWorkFragment : SQFragment(), EasyPermissions.PermissionCallbacks, BGASortableNinePhotoLayout.Delegate {

    /**
     * Only the value 2 makes initAnswer load a saved answer.
     */
    var answered=0
    /**
     * Expected to be a JSON array of strings, each appended to BaseConfig.baseALiUrl to form a
     * download URL.
     */
    var useranswer = ""


    companion object {
        /**
         * Both values are set as plain properties on the new instance rather than passed through
         * an arguments Bundle.
         */
        fun getInstance(answered:Int,useranswer: String): PicWorkFragment {
            val fragment = PicWorkFragment()
            fragment.answered = answered
            fragment.useranswer = useranswer
            return fragment
        }
    }

    private var isOpenProxy: Boolean = false

    /**
     * Set in initPhoto; every later use unwraps it with !!, so these calls must come after
     * onViewCreated.
     */
    var mPhotosSnpl: BGASortableNinePhotoLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_pic_work, container, false)


    // 初始化选择图片内容
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initPhoto must run before initAnswer, because handler messages call addMoreData on
        // mPhotosSnpl.
        initPhoto(view)

        initAnswer()
    }

    private fun initPhoto(view: View?) {
        mPhotosSnpl = view!!.findViewById(R.id.snpl_moment_add_photos)
        // This cap also limits the picker: with 2 photos already in the grid, choicePhotoWrapper
        // allows 5 - 2 = 3 more.
        mPhotosSnpl!!.maxItemCount = 5
        mPhotosSnpl!!.setEditable(true)
        mPhotosSnpl!!.setPlusEnable(true)
        mPhotosSnpl!!.setSortable(true)
        mPhotosSnpl!!.setDelegate(this)
    }

    private fun initAnswer()
    {
        // Loads only when a non-empty saved answer exists for answered == 2 and isOpenProxy is
        // false.
        if (answered==2&&(!isOpenProxy)&&!TextUtils.isEmpty(useranswer)) {

            if (useranswer.equals("")) {
                Thread {
                    try {
                        val bitmap = ToImg3.getBitmap(BaseConfig.baseALiUrl + useranswer);
                        val message = mHandler.obtainMessage();
                        message.obj = bitmap;
                        mHandler.sendMessage(message);
                    } catch (e:Exception) {
                        L.e("zac" + e.toString());
                    }
                }.start();
            } else {
                val gson = Gson();
                // The parse runs outside any try, so text that is not a JSON string array throws
                // here, on the main thread.
                val answerlist = gson.fromJson<ArrayList<String>>(useranswer, object : TypeToken<ArrayList<String>>() {}.type);

                // One thread downloads the images in list order, so the grid keeps the saved
                // order.
                Thread {
                    for (pos in 0 until  answerlist.size)
                    {
                        try {
                            // A failed download is logged and skipped, and the loop goes on to the
                            // next path.
                            val bitmap = ToImg3.getBitmap(BaseConfig.baseALiUrl + answerlist.get(pos));
                            val message = mHandler.obtainMessage();
                            message.obj = bitmap;
                            // The bitmap goes to the main thread in message.obj, one message per
                            // image.
                            mHandler.sendMessage(message);
                        } catch (e:Exception) {
                            L.e("zac" + e.toString());
                        }
                    }
                }.start();
            }


        }
    }

    override fun onClickAddNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout, view: View, position: Int, models: ArrayList<String>) {
        choicePhotoWrapper()
    }

    override fun onClickDeleteNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout, view: View, position: Int, model: String, models: ArrayList<String>) {
        // Removes the entry only from the grid's data.
        mPhotosSnpl!!.removeItem(position)
        L.e("zaconClickDeleteNinePhotoItem:" + mPhotosSnpl!!.data.size)
    }

    override fun onClickNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout, view: View, position: Int, model: String, models: ArrayList<String>) {
        // The preview starts with every grid photo selected. The code 2 result then replaces the
        // grid with whatever stays selected.
        val photoPickerPreviewIntent = BGAPhotoPickerPreviewActivity.IntentBuilder(context)
                .previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .maxChooseCount(mPhotosSnpl!!.maxItemCount) // 图片选择张数的最大值
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false) // 预览的图片是否是用相机拍摄的
                .build()
        // 2: 预览图片的请求码
        startActivityForResult(photoPickerPreviewIntent, 2)
    }

    override fun onNinePhotoItemExchanged(sortableNinePhotoLayout: BGASortableNinePhotoLayout, fromPosition: Int, toPosition: Int, models: ArrayList<String>) {
        Toast.makeText(context, "排序发生变化", Toast.LENGTH_SHORT).show()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    // 1: 选择图片的请求码
    @AfterPermissionGranted(1)
    private fun choicePhotoWrapper() {
        // Both permissions are required; if either is missing, the else branch requests them.
        val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        if (EasyPermissions.hasPermissions(activity, *perms)) {
            val cameraFile = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto")

            val photoPickerIntent = BGAPhotoPickerActivity.IntentBuilder(activity)
                    .cameraFileDir(cameraFile) // 拍照后照片的存放目录
                    .maxChooseCount(mPhotosSnpl!!.maxItemCount - mPhotosSnpl!!.itemCount) // 图片选择张数的最大值
                    .selectedPhotos(null) // 当前已选中的图片路径集合
                    .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                    .build()
            startActivityForResult(photoPickerIntent, 1)
        } else {
            // Request code 1 matches the annotation above and the check in onPermissionsDenied.
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", 1, *perms)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding lets EasyPermissions dispatch to the granted and denied callbacks and to the
        // @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (requestCode == 1) {
            Toast.makeText(context, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Picker results are appended to the photos already in the grid.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            mPhotosSnpl!!.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data!!))
            L.e("zacononActivityResult:" + mPhotosSnpl!!.data.size)
        } else if (requestCode == 2) {
            // Preview results replace the whole grid list.
            mPhotosSnpl!!.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data!!))
        }
    }

    /**
     * Created with no Looper argument, so it handles messages on the Looper of the thread that
     * constructs the fragment.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val photoList = ArrayList<String>()
            val bitmap = msg.obj as Bitmap
            // Each downloaded bitmap is written to the gallery, and the returned path is added, so
            // the grid grows one image per message.
            photoList.add(ToImg4.saveImageToGallery(context!!, bitmap))
            mPhotosSnpl!!.addMoreData(photoList)
        }
    }
}
