/*
 * Shows questions from an encrypted asset book one at a time, each with its correct answer.
 * onCreate picks the start index from saved state, then the "level" intent extra, then a
 * preference keyed by the book asset name. It then reads and decrypts the asset into one question
 * per line. ClickListener sends the four buttons to back, previous, next and the level menu.
 * showQuestion ignores calls within 800 ms of the last one, and the menu button shares that
 * timestamp. Back shows the exit AdDialog, and a result from the level menu either jumps to an
 * index or closes the screen.
 */
package com.pelrivex.CBSE_Class_5

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.ads.AdDialog
import app.ads.Controller
import app.util.TextDecryptor
import java.io.IOException
import java.util.Locale

class Learn_panel : AppCompatActivity(), Controller {
    /**
     * Timestamp from elapsedRealtime in milliseconds, set by showQuestion and by opening the level
     * menu; it drives the shared 800 ms debounce.
     */
    private var lastClickTime: Long = 0
    private var bookTitle: String? = ""
    private lateinit var app: MainMyApplication
    private lateinit var exitDialog: AdDialog
    /**
     * Zero-based index of the shown question; onCreate always replaces this initial value.
     */
    private var currentIndex = 1
    private lateinit var questionLines: Array<String>
    private var questionCount = 0
    private lateinit var titleView: TextView

    /**
     * mode picks the action: 0 goes back (menu), 1 shows the previous question, 2 the next one,
     * and 3 opens the level menu.
     */
    internal class ClickListener(val mode: Int, val target: Learn_panel): View.OnClickListener {
        override fun onClick(v: View?) {
            when (mode) {
                1 -> { /*prev*/
                    // A tap that showQuestion would drop leaves the index as it is.
                    if (SystemClock.elapsedRealtime() - target.lastClickTime < 800) return
                    // Previous stops at the first question instead of wrapping: from index 0 it
                    // stays at 0.
                    target.currentIndex--
                    if (target.currentIndex < 0) target.currentIndex = 0
                    target.showQuestion(target.currentIndex)
                }

                2 -> { /*next*/
                    if (SystemClock.elapsedRealtime() - target.lastClickTime < 800) return
                    // Next wraps: with 10 questions, index 9 becomes 10 and then resets to 0.
                    target.currentIndex++
                    if (target.currentIndex >= target.questionCount) target.currentIndex = 0
                    target.showQuestion(target.currentIndex)
                }

                3 -> { /*lesson*/
                    val now = SystemClock.elapsedRealtime()
                    // Stamping lastClickTime means a question tap right after opening the menu is
                    // dropped by showQuestion.
                    if (now - target.lastClickTime > 800) {
                        target.lastClickTime = SystemClock.elapsedRealtime()
                        val openMenu = Intent(target, MenuLevels::class.java)
                        target.startActivityForResult(openMenu, 2)
                    }
                }

                0 -> { /*menu*/
                    // Goes through onBackPressed, so the menu button also shows the exit dialog.
                    target.onBackPressed()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_learn_panel)
        app = getApplication() as MainMyApplication
        // Check whether we're recreating a previously destroyed instance
        if (savedInstanceState != null) { // Restore value of members from saved state
            currentIndex = savedInstanceState.getSerializable("level") as Int
        } else {
// Probably initialize members with default values for a new instance
            var pLevel = -1
            val extras = intent.extras /* this is -  getIntent().getExtras(); */
            if (extras != null) {
                // Bundle.getInt returns 0 for a missing key, so -1 survives only when the intent
                // has no extras at all.
                pLevel = extras.getInt("level")
            }
            currentIndex = pLevel
        }
        if (currentIndex == -1) {
            // The preference key is the book asset name; it falls back to 0 when nothing is
            // stored.
            currentIndex = PreferenceManager.getDefaultSharedPreferences(app).getInt(app.bookAsset, 0)
        }
        // Only negative values are clamped here; indexes past the end are reset to 0 in
        // showQuestion.
        if (currentIndex < 0) currentIndex = 0
        var textInCode: String? = null
        try {
            val inputStream = assets.open(app.bookAsset)
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            textInCode = String(buffer, Charsets.UTF_8)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // When reading or decrypting fails, questionCount stays 0, so showQuestion returns at once
        // and the views it would touch are never used.
        val decryptedText = if (textInCode != null) TextDecryptor.decrypt(TextDecryptor.getKey(this), textInCode) else null
        if (decryptedText == null) {
            Toast.makeText(this, "Unable to draw Quiz, Pease reach to support@mail.example", Toast.LENGTH_LONG).show()
        } else {
            // Each line is one question, so the line count is the question count.
            questionLines = decryptedText.split("\n").toTypedArray()
            questionCount = questionLines.size
            app.questionCount = questionCount
            bookTitle = app.title
            titleView = findViewById(R.id.title)
            titleView.text = bookTitle
            showQuestion(currentIndex)
        }
        exitDialog = AdDialog(this, this, "Exit?", "Are you sure you want to exit?", "Continue", "Main Menu")
    }

    override fun handleSecondaryClick() {
        this.finish()
    }

    /**
     * Replaces the exit dialog with a fresh instance, so the next back press shows a new dialog
     * with a new banner request.
     */
    override fun handlePrimaryClick() {
        exitDialog = AdDialog(this, this, "Exit?", "Are you sure you want to exit?", "Continue", "Main Menu")
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2) {
            // "MESSAGE" holds either a question index, 0 or more, or -100, which closes this
            // screen too. Other values are ignored.
            val message = data!!.getIntExtra("MESSAGE", 1)
            if (message >= 0) {
                currentIndex = data.getIntExtra("MESSAGE", 1)
                showQuestion(currentIndex)
            } else if (message == -100) {
                this.finish()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("level", currentIndex)
    }

    public override fun onBackPressed() {
        // Shows the current dialog, then builds the next one at once, because each AdDialog loads
        // its banner when it is constructed.
        exitDialog.showWithRating(5f)
        exitDialog = AdDialog(this, this, "Exit?", "Are you sure you want to exit?", "Continue", "Main Menu")
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Listeners are attached here, after onCreate has set the content view.
        findViewById<TextView>(R.id.menu).setOnClickListener(ClickListener(0, this))
        findViewById<TextView>(R.id.prev).setOnClickListener(ClickListener(1, this))
        findViewById<TextView>(R.id.next).setOnClickListener(ClickListener(2, this))
        findViewById<TextView>(R.id.level).setOnClickListener(ClickListener(3, this))
    }

    // Shows the question at the given index together with its correct answer
    fun showQuestion(id: Int) {
        // Nothing is shown when the book failed to load.
        if (questionCount == 0) return
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < 800) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        var id = id
        // Out-of-range indexes reset both the shown and the stored index to 0: with 10 questions,
        // index 15 shows question 0.
        if (id < 0 || id >= questionCount) {
            id = 0.also { currentIndex = it }
        }
        // Each question that gets past the debounce counts toward the application's interstitial
        // interval.
        app.maybeShowAd()
        val question = findViewById<TextView>(R.id.tv_question)
        val answer = findViewById<TextView>(R.id.opt1)
        // The counter is one-based: index 2 of 10 shows "(3/10)".
        titleView.text = "$bookTitle (${id + 1}/$questionCount)"
        // A line must have at least six pipe-separated fields: the question, options a to d, and
        // the answer letter.
        val fields = questionLines[id].split(Regex("""\|""")).toTypedArray()
        question.text = fields[0]
        val correctAnswer = fields[5]
        // The letter is matched without regard to case, and anything other than a, b or c picks
        // the fourth option. For example, "Q|x|y|z|w|B" shows y.
        answer.text = if (correctAnswer.lowercase(Locale.getDefault()) == "a") fields[1] else if (correctAnswer.lowercase(Locale.getDefault()) == "b") fields[2] else if (correctAnswer.lowercase(Locale.getDefault()) == "c") fields[3] else fields[4]
    }
}
