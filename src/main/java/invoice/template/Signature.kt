/*
 * Lets the user draw a signature with a finger and returns it to the calling activity as PNG
 * bytes. onCreate starts a coroutine that collects the session's user details. It reads a colour
 * name from the stored JSON and, on the main thread, applies a matching background to the layout.
 * The inner signature view is added to the container and turns touch events into one Path. Save
 * renders the whole container into a bitmap and finishes with RESULT_OK, while Back clears the
 * path and finishes without setting a result.
 */
package invoice.template

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class Signature : FragmentActivity() {
    var mContent: LinearLayout? = null
    var mSignature: signature? = null


    var paint: Paint? = null
    var rel: RelativeLayout? = null
    var _Settings: String? = null
    var session: UserSessionManager? = null
    var loading=LoadingDialog(this)
    var myBitmap: Bitmap? = null
    var permission: String? = null

    var remotecontrol: RelativeLayout? = null
    var colorfeatures: String? = null


    companion object {
        private const val TAG = "Inquiry"

        /**
         * The paint width uses this value, and half of it pads the repaint area around each new
         * segment.
         */
        const val STROKE_WIDTH = 10f
        const val HALF_STROKE_WIDTH = STROKE_WIDTH / 2


    }

    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.signature)
        session=UserSessionManager(applicationContext)
        loading.startLoading()
        // The job is kept so onDestroy can cancel the collection. Because backgroundcolor is
        // dispatched to the main thread, it runs only after onCreate returns, by which time rel
        // has been looked up below.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO){
                // Each emitted value repeats these steps, so the colour is applied again whenever
                // the user details change.
                session!!.getuserDetails().collect(){value->
                    _Settings = value.get(UserSessionManager.KEY_SETTINGS.toString()).toString()
                    var json = value.get(UserSessionManager.KEY_colorfeatures.toString()).toString()
                    loading.stopLoading()
                    withContext(Dispatchers.Main){
                        try {
                            val MyVal = JSONObject(json)
                            colorfeatures = MyVal.getString("Contracts")
                        }
                        catch (e: JSONException){
                            e.printStackTrace()
                        }
                        backgroundcolor()
                    }
                }
            }
        }
        rel = findViewById<View>(R.id.rel) as RelativeLayout


        mContent = findViewById<View>(R.id.mysignature) as LinearLayout
        mSignature = signature(this, null)
        mContent!!.addView(mSignature)


    }

    /**
     * Only blue, orange, green and teal change rel's background; any other value, including null,
     * keeps the layout's own background.
     */
    internal fun backgroundcolor() {
        if (colorfeatures == "blue") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        } else if (colorfeatures == "orange") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        } else if (colorfeatures == "green") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        } else if (colorfeatures == "teal") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        }
    }


    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    fun Back(view: View) {
        // No result is set here, so the caller receives the default canceled result.
        mSignature!!.clear()
        finish()
    }

    fun Save(view: View) {
        mSignature!!.save()
    }

    inner class signature (context: Context, attrs: AttributeSet?) : View(context, attrs) {

        /**
         * This paint shadows the activity's paint field, and all strokes are drawn with this one.
         */
        var paint = Paint()
        var path = Path()


        var lastTouchX: Float = 0.0f
        var lastTouchY: Float = 0.0f
        /**
         * Holds the bounds of the latest segment, so a redraw covers only the area around the new
         * stroke.
         */
        val dirtyRect = RectF()

        init {

            paint.isAntiAlias = true
            paint.color = Color.BLACK
            paint.style = Paint.Style.STROKE
            paint.strokeJoin = Paint.Join.ROUND
            paint.strokeWidth = STROKE_WIDTH
        }

        fun clear() {

            path.reset()
            invalidate()

        }

        // Renders the signature area to a PNG and returns it to the caller as "byteArray"
        fun save(){
            // The bitmap is sized from the container, not from this view, so it captures the
            // container background and every child. Save must be called after layout, because a
            // zero width or height makes createBitmap throw.
            val bitmap = Bitmap.createBitmap(mContent!!.width, mContent!!.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val bgDrawable = mContent!!.background
            if (bgDrawable != null)
                bgDrawable.draw(canvas)
            else
                canvas.drawColor(Color.WHITE)
            mContent!!.draw(canvas)

            val byteArrayOutputStream= ByteArrayOutputStream()
            // PNG is lossless, so the quality value 50 does not affect the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, byteArrayOutputStream)
            val intent = Intent()
            // The caller reads the image from the "byteArray" extra; the whole PNG is carried in
            // the intent.
            intent.putExtra("byteArray", byteArrayOutputStream.toByteArray())
            setResult(RESULT_OK,intent)
            finish()
        }

        override fun onDraw(canvas: Canvas) {

            canvas.drawPath(path, paint)
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {

            val eventX = event.x
            val eventY = event.y

            // ACTION_DOWN starts a new subpath, so separate strokes share one Path without being
            // joined to each other.
            when (event.action) {

                MotionEvent.ACTION_DOWN -> {

                    path.moveTo(eventX, eventY)
                    lastTouchX = eventX
                    lastTouchY = eventY
                    // Returning true on DOWN lets the view receive the MOVE and UP events that
                    // follow.
                    return true
                }

                MotionEvent.ACTION_MOVE,

                MotionEvent.ACTION_UP -> {


                    // Example: last point (10,20) and current point (40,5) give left 10, right 40,
                    // top 5 and bottom 20.
                    resetDirtyRect(eventX, eventY)
                    // A MOVE event can batch intermediate samples. Drawing a line through each one
                    // keeps fast strokes smooth instead of jumping straight to the final point.
                    val historySize = event.historySize
                    for (i in 0 until historySize) {

                        val historicalX = event.getHistoricalX(i)
                        val historicalY = event.getHistoricalY(i)

                        path.lineTo(historicalX, historicalY)
                    }

                    path.lineTo(eventX, eventY)
                }
            }

            // Only MOVE and UP reach this point after updating dirtyRect; other actions repaint
            // the previous box. Padding each side by 5 turns the example box into 5,0,45,25.
            invalidate(
                (dirtyRect.left - HALF_STROKE_WIDTH).toInt(),
                (dirtyRect.top - HALF_STROKE_WIDTH).toInt(),
                (dirtyRect.right + HALF_STROKE_WIDTH).toInt(),
                (dirtyRect.bottom + HALF_STROKE_WIDTH).toInt()
            )

            // Saved so that the next event's dirty box starts from this point.
            lastTouchX = eventX
            lastTouchY = eventY

            return true
        }

        private fun resetDirtyRect(eventX: Float, eventY: Float) {

            dirtyRect.left = Math.min(lastTouchX, eventX)
            dirtyRect.right = Math.max(lastTouchX, eventX)
            dirtyRect.top = Math.min(lastTouchY, eventY)
            dirtyRect.bottom = Math.max(lastTouchY, eventY)
        }
    }

    override fun onResume() {
        super.onResume()
        val screenName = name
        Log.i(TAG, "Setting screen name: $screenName")
    }

    /**
     * Label written to the log on every resume.
     */
    private val name: String = "Signature Screen"
}
