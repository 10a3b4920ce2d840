/*
 * Builds, in its constructor, a confirmation dialog that cannot be cancelled and whose custom view
 * holds a banner ad and a rating bar, and exposes showWithRating to set the stars and display it.
 * The ad request is built first and marked as child-directed. The banner starts loading only after
 * the dialog object exists, so the ad can load before the dialog is ever shown. Both buttons get a
 * ClickDispatcher with the given Controller, tagged 0 for the positive button and 1 for the
 * negative one.
 */
package app.ads

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.pelrivex.CBSE_Class_5.R
import unnamed.ClickDispatcher

class AdDialog(private val pbasecontext: Context, private val pAdInterface: Controller, private val pheader: String,
               private val pmsg: String, private val pbuttonFirst: String, private val pbuttonSecond: String) {

    private lateinit var ratingBar: RatingBar
    private lateinit var builder: AlertDialog.Builder
    private lateinit var dialog: AlertDialog

    init {
        // Build the request for the banner ad
        val adRequestBuilder = AdRequest.Builder()
        adRequestBuilder.tagForChildDirectedTreatment(true)
        adRequestBuilder.addTestDevice("CDD92F0A15A3992BF597E4D87A75DF64")
        val adRequest = adRequestBuilder.build()
        builder = AlertDialog.Builder(pbasecontext)
        builder.setTitle(pheader)
        builder.setMessage(pmsg)
        builder.setCancelable(false)
        builder.setPositiveButton(pbuttonFirst, ClickDispatcher(0, pAdInterface)) //DialogInterface.OnClickListener
        builder.setNegativeButton(pbuttonSecond, ClickDispatcher(1, pAdInterface))
        // Get the layout inflater
        val inflater = pbasecontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        val dialogView = inflater.inflate(R.layout.nextlevel_bannerad, null)
        // A view can belong to only one parent, so any existing parent is cleared before the view
        // is given to the builder; a view inflated with a null root normally has no parent, so
        // this branch is usually skipped.
        val parent = dialogView.parent as ViewGroup?
        if (parent != null) {
            parent.removeAllViews()
        }
        builder.setView(dialogView)
        val bannerAdView: AdView = dialogView.findViewById(R.id.bannerAdView)
        ratingBar = dialogView.findViewById(R.id.ratingBar)
        // Five stars matches the 1 to 5 range that showWithRating clamps to.
        ratingBar.numStars = 5
        // Create the AlertDialog object
        dialog = builder.create()
        // Loading after create() means the banner is already inside the dialog's view tree when
        // the request runs.
        bannerAdView.loadAd(adRequest)
    }

    /**
     * Clamps the rating to 1..5 before showing, so 0.3 becomes 1, 7 becomes 5 and 3.5 stays 3.5;
     * every call shows the same dialog instance built in init.
     */
    fun showWithRating(rating: Float) {
        var rating = rating
        if (rating < 1) rating = 1f
        if (rating > 5) rating = 5f
        ratingBar.rating = rating
        dialog.show()
    }
}
