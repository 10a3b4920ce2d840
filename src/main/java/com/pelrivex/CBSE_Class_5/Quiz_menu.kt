/*
 * Start menu of the app. Four book tiles open the lesson list, two mode buttons choose between the
 * learn and quiz panels, and three links open a store listing, a share sheet or this app's own
 * store page. Each listener class is told its action by an index and holds a reference to the
 * activity. Book taps and back presses share one 800 ms guard on lastClickTime. When a network is
 * up, back toggles a saved MoreAPPS flag. Each time the flag turns true, back opens another
 * activity for request 0, and this menu finishes when that activity returns.
 */
package com.pelrivex.CBSE_Class_5

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.pelrivex.extras.ActivityMoreApps

class Quiz_menu : AppCompatActivity() {
  /**
   * Shared by openBook and onBackPressed, so a back press right after a book tap is ignored as
   * well.
   */
  var lastClickTime: Long = 0

  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.view_quiz_menu)
  }
  override fun onPostCreate(savedInstanceState: Bundle?) {
    super.onPostCreate(savedInstanceState)

    var menu = findViewById<LinearLayout>(R.id.ivCate1)
    menu.setOnClickListener(QuizMenuClickListener(0, this))
    menu = findViewById<LinearLayout>(R.id.ivCate2)
    menu.setOnClickListener(QuizMenuClickListener(1, this))
    menu = findViewById<LinearLayout>(R.id.ivCate3)
    menu.setOnClickListener(QuizMenuClickListener(2, this))
    menu = findViewById<LinearLayout>(R.id.ivCate4)
    menu.setOnClickListener(QuizMenuClickListener(3, this))
    var tv = findViewById<TextView>(R.id.tvmoreapps)
    tv.setOnClickListener(QuizMenuClickListener(4, this))
    tv = findViewById<TextView>(R.id.tvshare)
    tv.setOnClickListener(QuizMenuClickListener(5, this))
    tv = findViewById<TextView>(R.id.tvrate)
    tv.setOnClickListener(QuizMenuClickListener(6, this))
    // Each mode button gets both views so it can highlight itself and grey out the other.
    val practice = findViewById<TextView>(R.id.mode_practice)
    val learn = findViewById<TextView>(R.id.mode_learn)
    practice.setOnClickListener(ModeClickListener(0, this, practice, learn))
    learn.setOnClickListener(ModeClickListener(1, this, practice, learn))
  }

  override fun onBackPressed() {
    if (SystemClock.elapsedRealtime() - lastClickTime < 800) {
      return
    }
    lastClickTime = SystemClock.elapsedRealtime()
    val mApplication = getApplication() as MainMyApplication
    val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
    // check the network connectivity state
    var isConnected = false
    // On API 29 and later, a network counts only if it has cellular, Wi-Fi or Ethernet transport.
    // Older versions use the NetworkInfo connected check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      val activeNetwork = cm.getNetworkCapabilities(cm.activeNetwork)
      isConnected = (activeNetwork != null
        && (activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        || activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        || activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)))
    } else {
      val activeNetworkInfo = cm.activeNetworkInfo
      isConnected = (activeNetworkInfo != null
        && activeNetworkInfo.isConnected)
    }
    // Offline, back simply closes the menu and leaves the flag unchanged.
    if (!isConnected) {
      super.onBackPressed()
      return
    }
    val prefManager = PreferenceManager.getDefaultSharedPreferences(mApplication)
    val prefEditor = prefManager.edit()
    // The flag alternates on each online back press. If it was false, it becomes true and the
    // other activity opens. The next online back sets it to false and closes the menu.
    mApplication.show3rdParty = !mApplication.show3rdParty
    prefEditor.putBoolean("MoreAPPS", mApplication.show3rdParty)
    prefEditor.apply()
    if (mApplication.show3rdParty) {
      val i = Intent(this, ActivityMoreApps::class.java)
      // Request code 0 makes onActivityResult finish this menu once that activity returns.
      startActivityForResult(i, 0)
    } else {
      super.onBackPressed()
    }
  }

  fun openBook(tag: String) {
    if (SystemClock.elapsedRealtime() - lastClickTime < 800) {
      return
    }
    lastClickTime = SystemClock.elapsedRealtime()
    val mApplication = getApplication() as MainMyApplication
    // bookAsset holds the book name here. Quiz_lessons.OpenQuiz replaces it with a lesson tag.
    mApplication.bookAsset = tag
    val lessonsIntent = Intent(this, Quiz_lessons::class.java)
    lessonsIntent.putExtra("book", tag)
    startActivity(lessonsIntent)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // A result for request 1 with RESULT_OK returns early. Only request 0 finishes the menu.
    if (requestCode == 1) {
      if (resultCode == RESULT_OK) {
        return
      }
    }
    if (requestCode == 0) { // When 3rd Party Apps Seen, Destroy MenuActivity
      finish()
    }
  }

  /**
   * kind 0 selects Quiz and kind 1 selects Learn. Quiz_lessons reads appName when a lesson is
   * opened, so a mode change applies to the next lesson opened.
   */
  private class ModeClickListener(
    private val kind: Int,
    private val owner: Quiz_menu,
    private val practice: TextView,
    private val learn: TextView
  ) : View.OnClickListener {
    override fun onClick(v: View?) {
      when (kind) {
        0 -> {
          val mApplication = owner.application as MainMyApplication
          mApplication.appName = "Quiz"
          practice.setBackgroundResource(R.color.theme_blue)
          learn.setBackgroundResource(R.color.grey_font)
        }

        1 -> {
          val mApplication = owner.application as MainMyApplication
          mApplication.appName = "Learn"
          practice.setBackgroundResource(R.color.grey_font)
          learn.setBackgroundResource(R.color.theme_blue)
        }

        else -> throw NullPointerException()
      }
    }
  }

  /**
   * Kinds 0 to 3 open the books, and their names match the branches in Quiz_lessons.onCreate.
   * Kinds 4 and 6 open store pages through ACTION_VIEW, and kind 5 shares a line of text.
   */
  private class QuizMenuClickListener(private val kind: Int, private val owner: Quiz_menu) : View.OnClickListener {
    override fun onClick(v: View?) {
      when (kind) {
        0 -> owner.openBook("computer")
        1 -> owner.openBook("gk")
        2 -> owner.openBook("math")
        3 -> owner.openBook("science")
        4 -> owner.startActivity(
          Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/developer?id=SampleStudio&hl=en")
          )
        )

        5 -> {
          val appPackageName = owner.getPackageName() // getPackageName() from Context or Activity
          val shareIntent = Intent(Intent.ACTION_SEND)
          shareIntent.setType("text/plain")
          // The shared text embeds this app's package name, so its link points to this app's own
          // store listing.
          val shareBody =
            "Learn Class5 by MCQ.? https://play.google.com/store/apps/details?id=$appPackageName"

          // Provide a Chooser
          shareIntent.putExtra(Intent.EXTRA_SUBJECT, owner.resources.getString(R.string.app_name))
          shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
          owner.startActivity(Intent.createChooser(shareIntent, "Share via"))
        }

        6 -> owner.startActivity(
          Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/details?id=com.pelrivex.CBSE_Class_5&hl=en")
          )
        )

        else -> throw NullPointerException()
      }
    }
  }
}
