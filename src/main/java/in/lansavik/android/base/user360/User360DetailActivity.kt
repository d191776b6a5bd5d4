/*
 * Hosts a User360DetailFragment as the whole screen and adds a profile options menu. initData
 * builds the fragment, gives it the launching intent's extras as arguments and swaps it into the
 * container. The menu opens search, consumes the setting item and hides the filter item before
 * each display. The companion's targetClass lets callers choose this screen or
 * UserProfileActivity, depending on UserViewBuilder.isVo360Enabled().
 */
package `in`.lansavik.android.base.user360

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.getvymo.android.R
import com.google.android.material.tabs.TabLayout
import `in`.lansavik.android.base.search.view.SearchActivity
import `in`.lansavik.android.base.user360.main.User360DetailFragment
import `in`.lansavik.android.base.userprofile.profilescreen.UserProfileActivity
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.core.models.manager.UserInfoResponse
import user360.UserViewBuilder

class User360DetailActivity : Hilt_User360DetailActivity<UserInfoResponse>() {

    private var userDetailFragment: User360DetailFragment? = null
    override fun getTabLayout(): TabLayout? = null
    override fun getTitleText(): String? {
        return StringUtils.getString(R.string.profile_title)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_user360_detail
    }

    override fun initData(bundle: Bundle?) {
        setupFragment()
    }

    private fun setupFragment() {
        userDetailFragment = User360DetailFragment.create()
        val fm = supportFragmentManager
        userDetailFragment?.let {
            it.arguments = intent.extras
            val ft = fm.beginTransaction()
            // commitNow runs the replace at once instead of queueing it, so the fragment is
            // attached before initData returns.
            ft.replace(R.id.container, it).commitNow()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.user_profile_menus,menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_search -> {
                SearchActivity.start(this, "user_profile")
                true
            }
            // The setting item is consumed with no action, so it never reaches the superclass
            // handler.
            R.id.menu_setting -> {
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(R.id.menu_filters).setVisible(false)
        return super.onPrepareOptionsMenu(menu)
    }

    companion object {
        @JvmStatic
        val targetClass: Class<*>
            get() = if (UserViewBuilder.isVo360Enabled()) {
                User360DetailActivity::class.java
            } else {
                UserProfileActivity::class.java
            }
    }
}
