/*
 * Renders each ImageItem as a list row with its text and an image fetched over the network through
 * Volley. The init block creates a single request queue and ImageLoader with a BitmapCache, and
 * every row shares them. getView recycles rows through a ViewHolder kept in the row's tag, then
 * binds the item's text, a default icon and the image URL.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.android.volley.RequestQueue
import com.android.volley.toolbox.ImageLoader
import com.android.volley.toolbox.Volley
import com.pelrivex.CBSE_Class_5.R
import com.pelrivex.extras.CustomNetworkImageView

class ImageTextAdapter(ctx: Context, private val layoutRes: Int, // You custom row layout
                       dataPara: List<ImageItem>) : ArrayAdapter<Any?>(ctx, layoutRes, dataPara) { // Guess you do need a ViewHolder
    private val requestQueue: RequestQueue
    private val imageLoader: ImageLoader
    internal class ViewHolder {
        lateinit var title: TextView
        lateinit var image: CustomNetworkImageView
    }

    private val items: List<ImageItem> = dataPara
    /**
     * Builds a row only when no recycled view is passed in; otherwise it reuses the cached views,
     * so only binding happens per call.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row: View
        val holder: ViewHolder
        if (null == convertView) {
            holder = ViewHolder()
            // The adapter's context must be an Activity, or this cast throws.
            val inflater = (context as Activity).layoutInflater
            row = inflater.inflate(layoutRes, parent, false)
            holder.title = row.findViewById(R.id.text)
            holder.image = row.findViewById(R.id.image)
            row.setTag(holder) // Caching
        } else {
            row = convertView
            // Holds only because every row passed back in was created above with its holder set as
            // the tag.
            holder = row.tag as ViewHolder
        }
        val item = items[position]
        holder.title.text = item.text
        val defImageResId = R.mipmap.ic_launcher
        // Set on every bind because recycled rows may still carry the state of the previous item.
        holder.image.setDefaultImageResId(defImageResId)
        val url = item.imgUrl // Url to the image
        holder.image.setImageUrl(url, imageLoader)
        return row
    }

    init {
        requestQueue = Volley.newRequestQueue(context)
        imageLoader = ImageLoader(requestQueue, BitmapCache())
    }
}
