package core.view.recycler.ext

import androidx.recyclerview.widget.RecyclerView
import app.cast.ui.ListAdapter
import app.util.AppUtils

/** The list's ListAdapter, as AppUtils.getRecyclerAdapter gives it. */
fun RecyclerView.getRecyclerAdapter(): ListAdapter<Any>? = AppUtils.getRecyclerAdapter(this)
