/*
 * Builds a scrollable grid of numbered level tiles, five per row, one tile for each question the
 * application object reports, and returns the chosen level to the activity that launched it.
 * onCreate works out the tile size from the display width, creates the rows and tiles, and stores
 * each tile in levelButtons with its 0-based index as its tag. onResume walks that array later, so
 * onCreate must fill it first. A tile, the menu, reset and level buttons, and back all finish with
 * result code 2 and a MESSAGE extra: the level index for a tile and -200 for the rest. Reset also
 * clears the saved per-level flags before it closes.
 */
package com.pelrivex.CBSE_Class_5

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.preference.PreferenceManager
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

/*
 This Activity display levels of a selected single chapter / book,
 it displays levels in buttons layouts to play.
*/
class MenuLevels : AppCompatActivity(), View.OnClickListener {
  /**
   * Holds one tile per level, indexed from 0. onCreate replaces it with an array of levelCount
   * slots, and onResume reads it back.
   */
  var levelButtons = arrayOfNulls<CustomTextView>(0)
  lateinit var MainApp: MainMyApplication
  var screenHeight = 0
  var screenWidth = 0
  /**
   * Side of a square tile in pixels: a fifth of the screen width minus 20. For example, a width of
   * 1080 gives 216 - 20 = 196.
   */
  var tileSize = 0
  var scrollView: ScrollView? = null
  /**
   * onCreate overwrites this default with MainApp.questionCount before it builds any tile.
   */
  var levelCount = 100
  /**
   * Time of the last accepted tile tap, from elapsedRealtime. Taps that come within 800 ms of it
   * are dropped.
   */
  var lastClickTime = 0L

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    MainApp = getApplication() as MainMyApplication
    setContentView(R.layout.menulevels)
    scrollView = findViewById(R.id.scrview)
    val metrics = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(metrics)
    screenHeight = metrics.heightPixels
    screenWidth = metrics.widthPixels
    val sWidth = screenWidth / 5
    tileSize = sWidth - 20
    levelCount = MainApp.questionCount
    val t = findViewById<TextView>(R.id.title)
    t.text = MainApp.title
    // Tile backgrounds cycle through these seven drawables in order across rows, because i is not
    // reset for each row, so the eighth tile reuses the first drawable.
    val bgids = intArrayOf(
      R.drawable.mort_round_square_cate1,
      R.drawable.mort_round_square_cate2,
      R.drawable.mort_round_square_cate3,
      R.drawable.mort_round_square_cate4,
      R.drawable.mort_round_square_cate5,
      R.drawable.mort_round_square_cate6,
      R.drawable.mort_round_square_cate7
    )
    // Ceiling division. For example, 23 levels give 4 full rows plus one more, and the last row
    // holds three tiles.
    var rows = levelCount / 5
    if (rows * 5 < levelCount) {
      rows++
    }
    var i = 0
    var levelIndex = 0
    // Remove all child Views if Exists :
    scrollView!!.removeAllViews()
    // Add New Linear Layout to ScrollView
    val rowsLayout = LinearLayout(baseContext)
    rowsLayout.orientation = LinearLayout.VERTICAL
    rowsLayout.gravity = Gravity.CENTER
    scrollView!!.addView(rowsLayout)
    levelButtons = arrayOfNulls(levelCount)
    var row = 0
    while (row < rows) {
      val rowLayout = LinearLayout(baseContext)
      rowLayout.orientation = LinearLayout.HORIZONTAL
      rowLayout.gravity = Gravity.CENTER
      // Each row is as wide as the screen and one tile high, and its gravity centres the tiles.
      rowLayout.layoutParams = ViewGroup.LayoutParams(screenWidth, tileSize)
      rowsLayout.addView(rowLayout)
      var b = 0
      // A row stops at five tiles or when the levels run out, so only the last row can be short.
      while (b < 5 && levelIndex < levelCount) {
        levelButtons[levelIndex] = CustomTextView(this)
        val btn = levelButtons[levelIndex]!!
        // Auto-size the level text
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(btn, 2, 40, 15, TypedValue.COMPLEX_UNIT_PT)
        // View ids start at 1. The tag set below carries the 0-based index that onClick reads.
        btn.id = levelIndex + 1
        btn.setText((levelIndex + 1).toString())
        btn.setTextColor(ContextCompat.getColor(this, R.color.textwhite))
        // The done check uses the 0-based index as a string. A done tile shows a check mark
        // instead of its number.
        if (MainApp.isLevelDone(levelIndex.toString())) {
          btn.text = "\u2714" // display check mark in completed level
        }
        btn.setBackgroundResource(bgids[i])
        i++
        if (i >= bgids.size) i = 0
        btn.gravity = Gravity.CENTER
        btn.layoutParams = ViewGroup.LayoutParams(tileSize, tileSize)
        rowLayout.addView(btn)
        btn.setOnClickListener(this)
        btn.tag = levelIndex
        b++
        levelIndex++
      }
      row++
    }
  }

  override fun onPostCreate(savedInstanceState: Bundle?) {
    super.onPostCreate(savedInstanceState)
    var menu = findViewById<TextView>(R.id.menu)
    menu.setOnClickListener(MenuClickListener(0, this))
    menu = findViewById<TextView>(R.id.reset)
    menu.setOnClickListener(MenuClickListener(1, this))
    menu = findViewById<TextView>(R.id.level)
    menu.setOnClickListener(MenuClickListener(2, this))
  }

  override fun onRestart() {
    super.onRestart()
  }

  override fun onResume() {
    super.onResume()
    // completed and open levels use the same text colour
    for (i in 0 until levelCount) {
      val btn = levelButtons[i]
      btn!!.setTextColor(resources.getColor(R.color.textwhite))
    }
  }

  override fun onPause() {
    super.onPause()
  }

  /**
   * Every exit uses result code 2. Back sends MESSAGE -200, as the menu, level and reset buttons
   * do, so the caller stays on its question.
   */
  override fun onBackPressed() {
    val it = Intent()
    it.putExtra("MESSAGE", -200)
    setResult(2, it)
    finish()
  }

  // LevelClick Handler
  override fun onClick(v: View) { // get element of which level from tag and send it to session layout
    // A tap within 800 ms of the last accepted one is ignored, so a quick double tap cannot set
    // the result twice.
    if (SystemClock.elapsedRealtime() - lastClickTime < 800) {
      return
    }
    lastClickTime = SystemClock.elapsedRealtime()
    // The tag holds the Int index set in onCreate, and toString then toInt turns it back from Any
    // into Int.
    val levelIndex = v.tag.toString().toInt()
    val it = Intent()
    // MESSAGE carries the chosen 0-based level index. The menu buttons and back send -200.
    it.putExtra("MESSAGE", levelIndex)
    setResult(2, it)
    finish()
  }

  /**
   * kind picks the action as wired in onPostCreate: 0 is menu, 1 is reset and 2 is level. owner
   * gives access to the activity's state and its result.
   */
  private class MenuClickListener(private val kind: Int, private val owner: MenuLevels) : View.OnClickListener {
    override fun onClick(v: View) {
      when (kind) {
        0 -> {
          val it = Intent()
          it.putExtra("MESSAGE", -200)
          owner.setResult(2, it)
          owner.finish()
        }
        1 -> {
          val mainApp: MainMyApplication = owner.MainApp
          val levelCount: Int = owner.levelCount
          // For each level of this book, reset writes false under "<bookAsset>-<index>" and sets
          // "Conis" to 0. It then closes with -200, like the other buttons.
          val editor = PreferenceManager.getDefaultSharedPreferences(mainApp).edit()
          for (i in 0 until levelCount) {
            editor.putBoolean(mainApp.bookAsset + "-" + i, false)
            editor.putInt("Conis", 0)
          }
          // apply writes asynchronously, and the activity finishes right after without waiting for
          // the write.
          editor.apply()
          val it = Intent()
          it.putExtra("MESSAGE", -200)
          owner.setResult(2, it)
          owner.finish()
        }
        2 -> {
          val it = Intent()
          it.putExtra("MESSAGE", -200)
          owner.setResult(2, it)
          owner.finish()
        }
        else -> throw NullPointerException()
      }
    }
  }
}
