// Generated-code form: the view properties that Kotlin Android Extensions made for this layout.
package kotlinx.android.synthetic.main.activity_environment_verify1

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import us.cymezo.idphotoabroadken.R

val Activity.rv_issue: RecyclerView get() = findViewById(R.id.rv_issue)
val Activity.rv_passed: RecyclerView get() = findViewById(R.id.rv_passed)
val Activity.iv_verify_photo: ImageView get() = findViewById(R.id.iv_verify_photo)
val Activity.btn_chongpai: View get() = findViewById(R.id.btn_chongpai)
