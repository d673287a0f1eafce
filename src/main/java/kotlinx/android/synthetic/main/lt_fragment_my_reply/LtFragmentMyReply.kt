// The views of layout lt_fragment_my_reply, written by hand in place of the Kotlin Android
// Extensions plugin's synthetic properties.
package kotlinx.android.synthetic.main.lt_fragment_my_reply

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import com.evdanix.duiba.luntan.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

val Fragment.fragment_mine_reply_rv: RecyclerView
    get() = view!!.findViewById(R.id.fragment_mine_reply_rv)

val Fragment.fragment_mine_reply_refresh_layout: SmartRefreshLayout?
    get() = view?.findViewById(R.id.fragment_mine_reply_refresh_layout)
