package tab

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment

data class TabItemData(
    val title: String,
    @DrawableRes val unselectIcon: Int,
    @DrawableRes val selectIcon: Int,
    val fragment: Fragment
)
