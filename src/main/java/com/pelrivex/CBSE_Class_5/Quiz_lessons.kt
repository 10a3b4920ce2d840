/*
 * Lists up to 16 lessons of one book and opens the chosen lesson in either a learn panel or a quiz
 * panel. onCreate reads the book name from the launching intent and picks a fixed list of lesson
 * titles for computer, gk, math or science. It then fills the views lesson1 to lesson16, looked up
 * by name, and hides the ones left over. Each visible entry gets a tag built from its title.
 * OpenQuiz stores that tag and the title on the shared application object and passes the tag as
 * GAMEFILE. The panel it opens depends on appName, which the quiz menu's mode buttons set.
 */
package com.pelrivex.CBSE_Class_5

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import java.util.Locale

class Quiz_lessons : AppCompatActivity() {
    /**
     * Time of the last accepted lesson tap. OpenQuiz ignores taps that come within 800 ms of it.
     */
    var lastClickTime: Long = 0

    /**
     * Called by every visible lesson view. v must be a TextView whose tag was set in onCreate.
     */
    fun OpenQuiz(v: View) {
        if (SystemClock.elapsedRealtime()
            - lastClickTime < 800
        ) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        val mApplication = getApplication() as MainMyApplication
        val textView = v as TextView
        val selectedAsset = v.tag.toString()
        mApplication.bookAsset = selectedAsset
        val panelIntent: Intent
        // Any appName other than "Learn" opens the quiz panel.
        if (mApplication.appName == "Learn") {
            panelIntent = Intent(this, Learn_panel::class.java)
        } else {
            panelIntent = Intent(this, Quiz_panel::class.java)
        }
        // From here, level is always -1, and GAMEFILE repeats the tag that was also stored as
        // bookAsset.
        panelIntent.putExtra("level", -1)
        panelIntent.putExtra("GAMEFILE", selectedAsset)
        val title = textView.text as String
        // The tapped title becomes the application's title, which MenuLevels shows in its header.
        mApplication.title = title
        startActivity(panelIntent)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.menu_lessons)
        var book: String? = null
        // The book comes from the intent extra, on re-creation too, and falls back to "computer".
        book = if (savedInstanceState == null) {
            val extras = getIntent().extras
            if (extras != null) {
                extras.getString("book", "computer")
                        .toString()
            } else "computer"
        } else {
            getIntent().getStringExtra("book") ?: "computer"
        }
        // An empty book name also falls back to computer.
        if (book == null || book == "") {
            book = "computer"
        }
        // Each branch below replaces this with the titles of one book, and book names are compared
        // without regard to case.
        var content = arrayOfNulls<String>(16)
        val t = findViewById<TextView>(R.id.title)
        t.setText(book.uppercase(Locale.getDefault()))
        if (book.equals("Computer", ignoreCase = true)) {
            content = arrayOf<String?>(
                "About a Computer", "Windows 7", "MS Word 2007",
                "Tables in MS Word 2007",
                "MS PowerPoint 2007", "MS Excel 2007",
                "Multimedia", "LOGO - Complex Procedures", "Advanced LOGO",
                "Game Programming in LOGO", "Scratch", "Internet"
            )
        } else if (book.equals("gk", ignoreCase = true)) {
            content = arrayOf<String?>(
                "Life and Nature", "Around the World", "Incredible India", "The Magic of Words",
                "Sci Tech Park", "Brainwaves", "The World of Sport", "More to Know"
            )
        } else if (book.equals("math", ignoreCase = true)) {
            content = arrayOf<String?>(
                "Place Value", "Addition and Subtraction", "Multiplications and Divisions", "Factors",
                "Multiples", "Fractions", "Decimals Fractions",
                "More about Decimals", "Shapes, Patterns and Nets", "Geometry Basics",
                "Measurement", "Perimeter, Area and Volume", "Time and Temperature",
                "Mapping Skill", "Handling Data"
            )
        } else if (book.equals("science", ignoreCase = true)) {
            content = arrayOf<String?>(
                "Growing Plants", "Animal Habitats, Adaptations", "Skeletal, Nervous System",
                "Food and Health", "Safety and First Aid", "Air and Water", "Earth, Sun and Moon",
                "Our Environment", "Natural Disasters", "Rocks and Minerals",
                "Solids, Liquids, Gases", "Light and Shadow", "Force and Energy", "Measurement"
            )
        }
        var index = 0
        var lessonView: TextView
        var viewName: String
        // lesson1 to lesson16 are resolved by name at run time. For example, the 12 computer
        // titles fill lesson1 to lesson12, and at index 12 the check 13 > 12 hides lesson13
        // onward.
        while (index < 16) {
            viewName = "lesson" + (index + 1)
            lessonView = findViewById<TextView>(getResources().getIdentifier(viewName, "id", getPackageName()))
            if (index + 1 > content.size) {
                lessonView.visibility = View.GONE
            } else {
                lessonView.text = content[index]
                var tag = content[index]!!
                // The tag is built by turning spaces into underscores, then dropping hyphens,
                // commas and colons. For example, "Shapes, Patterns and Nets" becomes
                // "shapes_patterns_and_nets", and "LOGO - Complex Procedures" becomes
                // "logo__complex_procedures" with a double underscore.
                tag = tag.replace(" ", "_").lowercase(Locale.getDefault())
                tag = tag.replace("-", "").lowercase(Locale.getDefault())
                tag = tag.replace(",", "").lowercase(Locale.getDefault())
                tag = tag.replace(":", "").lowercase(Locale.getDefault())
                lessonView.tag = tag
                lessonView.setOnClickListener { view -> OpenQuiz(view) }
            }
            index++
        }
    }

    // Set play menu clicks
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Wires the three header buttons: the menu button acts as back, and the reset and level
        // buttons only show a notice.
        var menu = findViewById<TextView>(R.id.menu)
        menu.setOnClickListener(LessonsClickListener(0, this))
        menu = findViewById<TextView>(R.id.reset)
        menu.setOnClickListener(LessonsClickListener(1, this))
        menu = findViewById<TextView>(R.id.level)
        menu.setOnClickListener(LessonsClickListener(2, this))
    }

    /**
     * kind 0 runs the activity's back handling. Kinds 1 and 2 both show the same long toast and
     * leave the screen open.
     */
    private class LessonsClickListener(private val kind: Int, private val owner: Quiz_lessons) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (kind) {
                0 -> owner.onBackPressed()

                1 -> Toast.makeText(
                    owner.baseContext,
                    "Report Card: Developemnt in progress, Please rate us to encourage.", Toast.LENGTH_LONG
                )
                    .show()

                2 -> Toast.makeText(
                    owner.baseContext,
                    "Report Card: Developemnt in progress, Please rate us to encourage.", Toast.LENGTH_LONG
                )
                    .show()

                else -> throw NullPointerException()
            }
        }
    }
}
