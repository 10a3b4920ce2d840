/*
 * Runs a four-option quiz screen. onCreate reads the asset named by app.bookAsset, decrypts it,
 * splits it into one question per line and shows the question at index level. showQuestion fills
 * the question and option views and tags the right option with "1". optionClick reads that tag to
 * score a tap; a right tap saves progress and coins to the default shared preferences, advances
 * level and posts nextQuestionTask, while nextPending blocks further scoring until the task runs.
 * The prev, next and level buttons move level directly, or through MenuLevels, whose answer
 * arrives in onActivityResult.
 */
package com.pelrivex.CBSE_Class_5

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.preference.PreferenceManager
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.ads.AdDialog
import app.ads.Controller
import app.util.TextDecryptor
import java.io.IOException
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

class Quiz_panel : AppCompatActivity(), Controller {
    /**
     * Drawable ids of the number icons, set in onCreate; optionClick puts them back on the left of
     * a tapped option next to the tick or cross.
     */
    var numIcon1: Int = 0
    var numIcon2: Int = 0
    var numIcon3: Int = 0
    var numIcon4: Int = 0
    var quizTitle: String? = null
    lateinit var gameFile: String
    lateinit var app: MainMyApplication
    /**
     * Stays 0 when the book fails to load, and showQuestion and optionClick return early on 0,
     * because gamesOptions is then never initialised.
     */
    var questionCount: Int = 0
    var handler: Handler? = null
    lateinit var gamesOptions: Array<String>

    /**
     * Each listener carries an index that ButtonClickListener.onClick switches on: 0 to 3 are the
     * options, 4 is menu, 5 prev, 6 next and 7 level.
     */
    public override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val findViewById = findViewById<TextView>(R.id.opt1)
        findViewById.setOnClickListener(ButtonClickListener(this, 0))

        val findViewById2 = findViewById<TextView>(R.id.opt2)
        findViewById2.setOnClickListener(ButtonClickListener(this, 1))

        val findViewById3 = findViewById<TextView>(R.id.opt3)
        findViewById3.setOnClickListener(ButtonClickListener(this, 2))

        val findViewById4 = findViewById<TextView>(R.id.opt4)
        findViewById4.setOnClickListener(ButtonClickListener(this, 3))

        val menu = findViewById<TextView>(R.id.menu)
        menu.setOnClickListener(ButtonClickListener(this, 4))

        val prev = findViewById<TextView>(R.id.prev)
        prev.setOnClickListener(ButtonClickListener(this, 5))

        val next = findViewById<TextView>(R.id.next)
        next.setOnClickListener(ButtonClickListener(this, 6))

        val level = findViewById<TextView>(R.id.level)
        level.setOnClickListener(ButtonClickListener(this, 7))
    }

    /**
     * Zero-based index of the shown question; it is also the progress value stored under
     * app.bookAsset.
     */
    var level: Int = 1

    var rightCount: Int = 0
    var wrongCount: Int = 0
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_quiz_panel)
        app = getApplication() as MainMyApplication
        // With no extras, level becomes -1, which makes the block below read saved progress from
        // preferences under app.bookAsset, defaulting to 0. For example, a stored 7 opens the quiz
        // at question 8.
        if (savedInstanceState == null) {
            val extras: Bundle? = getIntent().getExtras()
            if (extras == null) {
                level = -1
            } else {
                level = extras.getInt("level")
                gameFile = extras.getString("GAMEFILE", "brainwaves")
            }
        } else {
            // On re-creation, both values come from the saved state bundle.
            level = savedInstanceState.getSerializable("level") as Int
            gameFile = savedInstanceState.getSerializable("GAMEFILE") as String
        }
        if (level == -1) {
            val preferences =
                PreferenceManager.getDefaultSharedPreferences(this.app)
            level = preferences.getInt(this.app.bookAsset, 0)
        }
        // Clamps negative values, so an extra of -3 starts at question index 0.
        if (level < 0) {
            level = 0
        }
        // The no-argument Handler binds to the current thread's looper, here the main thread, so
        // nextQuestionTask runs on the UI thread.
        handler = Handler()
        numIcon1 = R.drawable.num_1
        numIcon2 = R.drawable.num_2
        numIcon3 = R.drawable.num_3
        numIcon4 = R.drawable.num_4

        val rightans = findViewById<TextView>(R.id.rightans)
        rightAnsView = rightans

        val wrongAns = findViewById<TextView>(R.id.wrongans)
        wrongAnsView = wrongAns

        // Whatever the extras or saved state gave, the asset actually opened is app.bookAsset.
        gameFile = app.bookAsset

        var text: String? = null
        try {
            val file = assets.open(gameFile)
            val bytes = ByteArray(file.available())
            file.read(bytes)
            file.close()
            text = String(bytes, StandardCharsets.UTF_8)
        } catch (exception: IOException) {
            exception.printStackTrace()
        }
        var str: String? = null
        if (text != null) {
            // The asset is Base64-encoded AES ciphertext; on failure the error is logged and the
            // toast below is shown
            str = try {
                // The key is the UTF-8 bytes of getSeed; AES accepts only 16, 24 or 32 byte keys,
                // so any other length makes init throw, and the catch below handles it.
                val bytes = TextDecryptor.getSeed(this).toByteArray(Charsets.UTF_8)
                val secretKeySpec = SecretKeySpec(bytes, "AES")
                val cipher = Cipher.getInstance("AES")
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec)
                String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8)
            } catch (exception: Exception) {
                Log.println(Log.ERROR, "Error", "error")
                null
            }
        }

        // When this toast shows, questionCount stays 0, so every later tap on an option or
        // navigation button does nothing.
        if (str == null) {
            Toast.makeText(
                this,
                "Unable to draw Quiz, Pease reach to support@quiz.example",
                Toast.LENGTH_LONG
            ).show()
        } else {
            // One question per line
            val questions = str.split("\n".toRegex()).toTypedArray()
            gamesOptions = questions
            if (questions.size <= 0) {
                Toast.makeText(
                    this,
                    "Unable to draw Quiz, Pease reach to support@quiz.example",
                    Toast.LENGTH_LONG
                ).show()
            } else {
                // Copied onto app so the count is available outside this activity.
                questionCount = questions.size
                app.questionCount = questionCount
                quizTitle = app.title
                titleView = findViewById(R.id.title)
                titleView.text = this.quizTitle
                showQuestion(this.level)
            }
        }
        // Built up front so the first back press has a dialog to show.
        exitDialog = AdDialog(
            this,
            this, "Exit?",
            "Are you sure you want to exit?", "Continue",
            "Main Menu"
        )
    }

    /**
     * An out-of-range index wraps to 0 and resets level as well, so later prev/next taps continue
     * from the shown question; with 10 questions, q = 10 shows 1/10.
     */
    fun showQuestion(q: Int) {
        // Nothing is shown when the book failed to load.
        if (questionCount == 0) return
        var q = q
        if (q < 0 || q >= questionCount) {
            level = 0
            q = 0
        }
        // Called on every display, including prev, next and menu jumps.
        app.maybeShowAd()
        val tvQuestion = findViewById<TextView>(R.id.tv_question)
        val option = findViewById<TextView>(R.id.opt1)
        val option2 = findViewById<TextView>(R.id.opt2)
        val option3 = findViewById<TextView>(R.id.opt3)
        val option4 = findViewById<TextView>(R.id.opt4)
        // ResetView ignores its argument and restores all four options, clearing the tick or cross
        // from earlier taps.
        ResetView(option)
        val sb = StringBuilder()
        sb.append(this.quizTitle).append(" (")
        // For q = 0 and 25 questions the title reads "Title (1/25)".
        sb.append(q + 1).append("/").append(this.questionCount).append(")")
        titleView.text = sb.toString()
        option.visibility = View.VISIBLE
        option2.visibility = View.VISIBLE
        option3.visibility = View.VISIBLE
        option4.visibility = View.VISIBLE
        // Line format: question|option a|option b|option c|option d|correct letter
        val answers = gamesOptions[q].split("\\|".toRegex()).toTypedArray()
        // Each line must have at least six fields, since indexes 0 to 5 are read.
        tvQuestion.text = answers[0]
        option.text = answers[1]
        option2.text = answers[2]
        option3.text = answers[3]
        option4.text = answers[4]
        // An empty option is hidden with INVISIBLE rather than GONE, so the remaining options keep
        // their positions.
        if (option.text.length <= 0) {
            option.visibility = View.INVISIBLE
        }
        if (option2.text.length <= 0) {
            option2.visibility = View.INVISIBLE
        }
        if (option3.text.length <= 0) {
            option3.visibility = View.INVISIBLE
        }
        if (option4.text.length <= 0) {
            option4.visibility = View.INVISIBLE
        }
        // A tag of "1" marks the correct option for optionClick. If the last field is not a to d,
        // every option stays "0" and no tap counts as right.
        option.tag = "0"
        option2.tag = "0"
        option3.tag = "0"
        option4.tag = "0"
        val str = answers[5]
        // The match ignores case, so "B" marks the second option.
        if (str.equals("a", ignoreCase = true)) {
            option.tag = "1"
        } else if (str.equals("b", ignoreCase = true)) {
            option2.tag = "1"
        } else if (str.equals("c", ignoreCase = true)) {
            option3.tag = "1"
        } else if (str.equals("d", ignoreCase = true)) {
            option4.tag = "1"
        }
    }

    /**
     * Resource names "opt1".."opt4" and "num_1".."num_4" are built at run time with getIdentifier,
     * so renaming those resources breaks this lookup.
     */
    fun ResetView(view: View?) {
        var i2 = 1

        while (i2 <= 4) {
            val findViewById =
                findViewById<TextView>(this.resources.getIdentifier("opt$i2", "id", this.packageName))
            findViewById.setBackgroundResource(R.drawable.mort_round_square_ans)
            findViewById.setCompoundDrawablesWithIntrinsicBounds(
                this.resources.getIdentifier(
                    "num_$i2",
                    "drawable",
                    this.packageName
                ), 0, 0, 0
            )
            i2++
        }
    }

    lateinit var titleView: TextView

    /**
     * One class serves all eight buttons, choosing the action from the index given in
     * onPostCreate.
     */
    private class ButtonClickListener(private val quiz: Quiz_panel, private val id: Int) :
        View.OnClickListener {

        override fun onClick(view: View) {
            when (this.id) {
                0 -> {
                    this.quiz.optionClick(view)
                }
                1 -> {
                    this.quiz.optionClick(view)
                }
                2 -> {
                    this.quiz.optionClick(view)
                }

                3 -> {
                    this.quiz.optionClick(view)
                }

                4 -> {
                    this.quiz.onBackPressed()
                }

                5 -> {
                    // Prev stops at the first question and does not wrap.
                    this.quiz.level--
                    if (this.quiz.level < 0) this.quiz.level = 0
                    this.quiz.showQuestion(this.quiz.level)
                }

                6 -> {
                    // Next wraps past the last question; with 10 questions, level 9 goes to 0.
                    this.quiz.level++
                    if (this.quiz.level >= this.quiz.questionCount)
                        this.quiz.level = 0
                    this.quiz.showQuestion(this.quiz.level)
                }

                7 -> {
                    // Taps within 800 ms of the last accepted one are ignored, so a double tap
                    // opens MenuLevels once; request code 2 is matched in onActivityResult.
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    if (elapsedRealtime - this.quiz.lastClickTime > 800) {
                        this.quiz.lastClickTime = SystemClock.elapsedRealtime()
                        val intent = Intent(this.quiz, MenuLevels::class.java)
                        this.quiz.startActivityForResult(intent, 2)
                    }
                }

                else -> {
                    // Only indexes 0 to 7 are assigned in onPostCreate, so this branch is reached
                    // only by other indexes.
                    throw NullPointerException()
                }
            }
        }
    }

    /**
     * elapsedRealtime of the last accepted level tap, in milliseconds; starting at 0 lets the
     * first tap through.
     */
    var lastClickTime: Long = 0
    var nextPending = false

    /**
     * Shows whatever level holds when it runs; optionClick has already advanced it, and a prev or
     * next tap during the delay changes it again.
     */
    val nextQuestionTask = Runnable {
        nextPending = false
        this.app.playSound(R.raw.click3)
        this.showQuestion(this.level)
    }

    fun optionClick(view: View) {

        // No option counts when the book failed to load.
        if (questionCount == 0) return
        var numIcon: Int
        val textView = view as TextView
        val tag = textView.tag.toString()

        // The number icon is picked per option so it stays on the left once the result icon is
        // added on the right.
        when (view.getId()) {
            R.id.opt1 -> numIcon = numIcon1
            R.id.opt2 -> numIcon = numIcon2
            R.id.opt3 -> numIcon = numIcon3

            else -> numIcon = numIcon4
        }

        val resultIcon: Int
        if (tag.equals("1", ignoreCase = true)) {
            // Another tap before the next question shows scores nothing.
            if (nextPending) return
            nextPending = true
            // The key is app.bookAsset, a dash and the level, so answering index 3 stores true
            // under "<bookAsset>-3".
            val str = level.toString()
            val stringBuilder = StringBuilder()
            stringBuilder.append(app.bookAsset)
            stringBuilder.append("-")
            stringBuilder.append(str)
            val sb = stringBuilder.toString()
            val preferences = PreferenceManager
                .getDefaultSharedPreferences(app)
            val edit = preferences.edit()
            edit.putBoolean(sb, true)
            // Stores the coins before the reward; the later write below holds the value after the
            // +5.
            edit.putInt("Conis", app.coins)
            edit.apply()
            val preferences2 = PreferenceManager.getDefaultSharedPreferences(this.app)
            val edit2 = preferences2.edit()
            // Progress is the index of the question just answered, before the increment, and
            // onCreate reopens there when started without extras.
            edit2.putInt(app.bookAsset, level)
            edit2.apply()
            level += 1

            app.coins += 5

            val i = app.coins
            val preferences3 = PreferenceManager.getDefaultSharedPreferences(app)
            val edit3 = preferences3.edit()
            edit3.putInt("Conis", i)
            edit3.apply()
            // The next question appears 1500 ms later, leaving the tick visible meanwhile.
            handler!!.postDelayed(nextQuestionTask, 1500)
            app.playSound(R.raw.correct)
            rightCount++
            rightAnsView!!.setText(rightCount.toString())
            textView.setBackgroundResource(R.drawable.mort_round_square_ans_correct)
            resultIcon = R.drawable.ic_true
        } else {
            // Wrong taps are not blocked by nextPending, so repeated taps on a wrong option each
            // add to wrongCount.
            app.playSound(R.raw.wrong)
            wrongCount++
            wrongAnsView!!.setText(wrongCount.toString())
            textView.setBackgroundResource(R.drawable.mort_round_square_ans_wrong)
            resultIcon = R.drawable.ic_false
        }

        // Number icon on the left, tick or cross on the right.
        textView.setCompoundDrawablesWithIntrinsicBounds(numIcon, 0, resultIcon, 0)
    }

    var exitDialog: AdDialog? = null
    var rightAnsView: TextView? = null
    var wrongAnsView: TextView? = null
    /**
     * Controller callback that closes the quiz.
     */
    public override fun handleSecondaryClick() {
        finish()
    }

    /**
     * Only rebuilds the dialog, leaving the quiz open.
     */
    override fun handlePrimaryClick() {
        exitDialog = AdDialog(
            this,
            this, "Exit?",
            "Are you sure you want to exit?", "Continue",
            "Main Menu"
        )
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A MESSAGE of 0 or more jumps to that question index. -100 closes the quiz. A missing
        // extra counts as 1.
        if (requestCode == 2) {
            // A MESSAGE past the last question is wrapped to 0 by showQuestion.
            if (data!!.getIntExtra("MESSAGE", 1) >= 0) {
                level = data.getIntExtra("MESSAGE", 1)
                showQuestion(level)
            } else if (data.getIntExtra("MESSAGE", 1) == -100) {
                finish()
            }
        }
    }

    /**
     * Read back in onCreate through getSerializable when the activity is re-created.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("level", level)
        outState.putString("GAMEFILE", gameFile)
    }

    override fun onDestroy() {
        // Drops a pending nextQuestionTask so it does not run against a destroyed activity.
        handler!!.removeCallbacks(nextQuestionTask)
        super.onDestroy()
    }

    public override fun onBackPressed() {
        // Shows the current dialog, then replaces it so the next back press shows a fresh
        // instance.
        exitDialog!!.showWithRating(5.0f)
        this.exitDialog = AdDialog(
            this,
            this, "Exit?",
            "Are you sure you want to exit?", "Continue",
            "Main Menu"
        )
    }
}
