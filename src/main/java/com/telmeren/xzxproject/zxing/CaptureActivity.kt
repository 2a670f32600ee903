@file:Suppress("DEPRECATION")

package com.telmeren.xzxproject.zxing

import android.Manifest
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.LuminanceSource
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.event.ScanResultEvent
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus

/**
 * QR code scanner. Each camera frame goes to onFrame (NV21/YUV, only the luminance plane is read)
 * and is decoded with zxing. The first decoded text is posted as ScanResultEvent 1 and the screen
 * closes; a frame without a readable code leaves it open.
 * The camera (the device) opens once the preview surface exists and CAMERA is granted, and hands
 * its preview frames to onFrame one at a time. Where no surface is ever created (Robolectric),
 * the camera stays closed and the frames are handed in from outside.
 */
class CaptureActivity : BaseActivity(), SurfaceHolder.Callback, Camera.PreviewCallback {

    private val reader = MultiFormatReader().apply {
        setHints(mapOf(
                DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE),
                DecodeHintType.CHARACTER_SET to "UTF-8",
                DecodeHintType.TRY_HARDER to true))
    }
    private var camera: Camera? = null
    private var surfaceHolder: SurfaceHolder? = null
    private var done = false

    override fun getLayoutId(): Int {
        return R.layout.activity_capture
    }

    override fun initPresenter() {
    }

    override fun initView() {
        findViewById<TextView>(R.id.capture_back).setOnClickListener { finish() }
        findViewById<SurfaceView>(R.id.capture_preview).holder.addCallback(this)
    }

    /**
     * Decodes one YUV frame of width x height. Returns true when a code was read (and posted).
     */
    fun onFrame(yuv: ByteArray, width: Int, height: Int): Boolean {
        return decode(PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false))
    }

    private fun decode(source: LuminanceSource): Boolean {
        if (done) {
            return false
        }
        val text = try {
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            null
        } finally {
            reader.reset()
        }
        if (text == null) {
            return false
        }
        done = true
        RxBus.getInstance().post(ScanResultEvent().apply {
            type = 1
            result = text
        })
        finish()
        return true
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceHolder = holder
        openCamera()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceHolder = null
        releaseCamera()
    }

    override fun onResume() {
        super.onResume()
        openCamera()
    }

    override fun onPause() {
        super.onPause()
        releaseCamera()
    }

    private fun openCamera() {
        val holder = surfaceHolder ?: return
        if (camera != null || done) {
            return
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        try {
            val opened = Camera.open() ?: return
            camera = opened
            val parameters = opened.parameters
            if (parameters.supportedFocusModes?.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) == true) {
                parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                opened.parameters = parameters
            }
            opened.setDisplayOrientation(90)
            opened.setPreviewDisplay(holder)
            opened.startPreview()
            opened.setOneShotPreviewCallback(this)
        } catch (e: Exception) {
            e.printStackTrace()
            releaseCamera()
        }
    }

    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        val size = camera?.parameters?.previewSize
        if (data != null && size != null && onFrame(data, size.width, size.height)) {
            return
        }
        // One frame at a time: the next is asked for once this one is done.
        this.camera?.setOneShotPreviewCallback(this)
    }

    private fun releaseCamera() {
        camera?.let {
            it.setOneShotPreviewCallback(null)
            it.stopPreview()
            it.release()
        }
        camera = null
    }
}
