/*
 * Shows a grid of items in a window that fills the screen height and nine tenths of its width,
 * then fetches data over the network. onCreate decrypts a stored Base64 AES string into the
 * request URL, binds the items list to the grid adapter, and queues a POST request through Volley
 * with a retry policy built from the three timing fields. Tapping a grid cell opens that item's
 * imgUrl through an ACTION_VIEW intent, while closeme and exit finish the activity with different
 * result codes for the caller.
 */
package com.pelrivex.extras

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.GridView
import androidx.appcompat.app.AppCompatActivity
import app.util.ImageItem
import app.util.ImageTextAdapter
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.pelrivex.CBSE_Class_5.R
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

class ActivityMoreApps : AppCompatActivity(), AdapterView.OnItemClickListener {
    private lateinit var gridView: GridView
    private lateinit var gridAdapter: ImageTextAdapter
    private var requestQueue: RequestQueue? = null
    /**
     * Base64 text that onCreate decodes and decrypts into url, which must happen before the
     * request is built.
     */
    private var encryptedUrl = "0VMdCOMwbi4jcVX14R2HKZTVAFYc2+0GXgEiEO74eaalZ0i8ayRznsVHUN0HgiOP"
    private var url:String = ""

    // Retry policy values for the request.
    private var timeoutMs = 20 * 1000

    /**
     * Volley retries this many times after the first attempt, so at most three attempts are made.
     */
    private var maxRetries = 2

    /**
     * Each retry adds the current timeout times this multiplier, so with 1.0 the 20-second timeout
     * becomes 40 seconds, then 80 seconds.
     */
    private var backoffMultiplier = 1.0F

    /**
     * Starts empty and is handed to the adapter in onCreate.
     */
    private val items: MutableList<ImageItem> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.moreapps_activity_main)

        // Set up the window layout
        val dm: DisplayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val screenHeight: Int = dm.heightPixels
        val screenWidth: Int = dm.widthPixels
        val layoutParams: WindowManager.LayoutParams = window.attributes
        layoutParams.x = 0
        layoutParams.height = screenHeight
        // Example: on a 1080-pixel-wide screen the window becomes 1080 * 9 / 10 = 972 pixels wide;
        // integer division drops any fraction.
        layoutParams.width = screenWidth * 9 / 10
        layoutParams.y = 0
        window.attributes = layoutParams

        // Decrypt the request URL; on failure the logged result is used instead
        url = try {
            val keyBytes = "YOUR_AES_KEY_16B".toByteArray()
            val secretKeySpec = SecretKeySpec(keyBytes, "AES")

            val cipher: Cipher = Cipher.getInstance("AES")
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec)

            // doFinal throws on a wrong key or bad padding, which sends control to the catch
            // branch.
            val decryptedBytes = cipher.doFinal(Base64.decode(encryptedUrl, Base64.DEFAULT))

            String(decryptedBytes, StandardCharsets.UTF_8)
        } catch (e: Exception) {
            Log.println(Log.ERROR, "Error", "error")
        }.toString()

        gridView = findViewById(R.id.gridView)
        gridAdapter = ImageTextAdapter(this, R.layout.moreapps_grid_item_layout, items)
        gridView.adapter = gridAdapter
        // Set a click listener for grid items
        gridView.onItemClickListener = this

        // Build the request for the decrypted URL.
        val stringRequest = StringRequest(
            Request.Method.POST,
            url,
            ResponseListener(this),
            ErrorHandlers.DEFAULT
        )
        // With this set, Volley also retries on server error responses, and these count against
        // maxRetries like timeouts.
        stringRequest.setShouldRetryServerErrors(true)
        stringRequest.retryPolicy = DefaultRetryPolicy(
            timeoutMs,
            maxRetries,
            backoffMultiplier
        )
        // A queue is created only when none exists, and it uses the application context rather
        // than this activity.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(applicationContext)
        // Add the request to the queue.
        requestQueue!!.add(stringRequest)

    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // Handle grid item click
        val item = gridView.adapter.getItem(position) as ImageItem
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(item.imgUrl)
        }
        // Throws ActivityNotFoundException if no installed app can handle the URI.
        startActivity(intent)
    }
    fun closeme(view: View?) {
        val returnIntent = Intent()
        // Pairs RETVAL 0 with RESULT_CANCELED, whereas exit sends RETVAL 1 with RESULT_OK, so the
        // caller can tell the two apart by either value.
        returnIntent.putExtra("RETVAL", 0)//Cancel
        setResult(Activity.RESULT_CANCELED, returnIntent)
        finish()
    }

    fun exit(view: View?) {
        val returnIntent = Intent()
        returnIntent.putExtra("RETVAL", 1)//Exit
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    companion object {
        /**
         * Resolves to "ActivityMoreApps" at runtime.
         */
        val logTag: String = ActivityMoreApps::class.java.simpleName
    }

}
