// Generated-code form: the view properties that Kotlin Android Extensions made for this layout.
package kotlinx.android.synthetic.main.en_activity_environment_verify

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import us.cymezo.idphotoabroadken.R

val Activity.rv_issue: RecyclerView get() = findViewById(R.id.rv_issue)
val Activity.rv_passed: RecyclerView get() = findViewById(R.id.rv_passed)
val Activity.iv_verify_photo: ImageView get() = findViewById(R.id.iv_verify_photo)
val Activity.cl_bc_email: View get() = findViewById(R.id.cl_bc_email)
