/*
 * Gives the tab layout one tab's fixed title and its selected and unselected icon resources.
 */
package com.telrivia.buy.entity

import com.flyco.tablayout.listener.CustomTabEntity

class TabEntity(val title: String, val selectedIcon: Int, val unSelectedIcon: Int) : CustomTabEntity {
    override fun getTabTitle() = title
    override fun getTabSelectedIcon() = selectedIcon
    override fun getTabUnselectedIcon() = unSelectedIcon
}
