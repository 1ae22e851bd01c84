/*
 * Shows a two-page swipeable pager under a tab strip, with a videos section on the first page and
 * a playlists section on the second. The adapter decides which fragment each page gets. The
 * mediator turns each entry of TAB_TITLES into a labelled tab. A selection listener then swaps
 * white and grey icons so that only the selected tab's icon is white. onCreateView builds the
 * binding, pager and tabs, and uses reflection to make horizontal drags less sensitive.
 * onViewCreated then binds the activity-scoped view model, which relies on the binding that
 * onCreateView has already created.
 */
package com.jalrilia.trainingapps.helper.fragment.browse.section

import com.jalrilia.trainingapps.helper.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import unnamed.BrowseViewModel
import unnamed.BrowseVideoBinding

class BrowseFragmentSection : Fragment() {

    private lateinit var viewModel: BrowseViewModel
    private lateinit var binding: BrowseVideoBinding

    /**
     * The page count follows TAB_TITLES (two entries). Position 0 builds the videos section and
     * every other position builds the playlists section, so adding a third title without extending
     * createFragment would give a second playlists page.
     */
    class PagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        override fun getItemCount(): Int {
            return TAB_TITLES.size
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> {
                    BrowseUserVideosSection()
                }
                else -> {
                    BrowseUserPlaylistSection()
                }
            }
        }
    }

    // Declare the tab titles
    companion object {
        /**
         * The order here must match the positions in createFragment and the tab indices used in
         * updateTabIcons.
         */
        private val TAB_TITLES = arrayOf(
            R.string.user_videos,
            R.string.user_playlists
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = DataBindingUtil.inflate(inflater, R.layout.browse_video_fragment, container, false)

        binding.viewPagerBrowse.adapter = PagerAdapter(this)

        // attach() creates one tab per adapter item and labels tab i with TAB_TITLES[i]. It needs
        // the adapter, so it must come after the adapter assignment above.
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPagerBrowse,
            TabLayoutMediator.TabConfigurationStrategy { tab, position -> tab.text = getString(TAB_TITLES[position]) }
        ).attach()

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val fragmentContext = activity
                // If the fragment has no activity at that moment, the icon update is skipped.
                fragmentContext?.runOnUiThread { updateTabIcons(tab.position) }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // The listener is registered after attach, so any selection made while the tabs are being
        // created never reaches it; the icons for the starting page are set here instead.
        updateTabIcons(0)

        // Reduce the pager's drag sensitivity by enlarging the touch slop of its inner RecyclerView
        val vp2 = binding.viewPagerBrowse

        // Reads a private ViewPager2 field by name, trying its library name first and then its
        // shortened name. If neither exists, getDeclaredField throws NoSuchFieldException.
        val pagerRecyclerViewField = try {
            ViewPager2::class.java.getDeclaredField("mRecyclerView")
        } catch (e: NoSuchFieldException) {
            ViewPager2::class.java.getDeclaredField("n")
        }
        pagerRecyclerViewField.isAccessible = true
        val vp2pa = pagerRecyclerViewField[vp2] as RecyclerView
        val touchField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
        touchField.isAccessible = true
        val touchSlop = touchField[vp2pa] as Int
        // For example, a slop of 8 px becomes 240 px, so a drag must travel that far before the
        // inner RecyclerView starts paging.
        touchField.set(vp2pa, touchSlop * 30)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Because the provider is scoped to the activity, every fragment in the same activity that
        // asks for BrowseViewModel gets this same instance.
        viewModel = ViewModelProvider(requireActivity()).get(BrowseViewModel::class.java)

        binding.viewModel = viewModel

        // Specify this fragment's view as the lifecycle owner of the binding. This is used so that
        // the binding can observe LiveData updates only while this view exists
        binding.lifecycleOwner = viewLifecycleOwner

        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Positions other than 0 and 1 leave the icons unchanged. The !! throws if either tab is
     * missing, so this must run only after attach has created both tabs.
     */
    fun updateTabIcons(position: Int) {
        when (position) {
            0 -> {
                binding.tabLayout.getTabAt(0)!!.setIcon(R.drawable.ic_video_white)
                binding.tabLayout.getTabAt(1)!!.setIcon(R.drawable.ic_playlist_grey)
            }
            1 -> {
                binding.tabLayout.getTabAt(0)!!.setIcon(R.drawable.ic_video_grey)
                binding.tabLayout.getTabAt(1)!!.setIcon(R.drawable.ic_playlist_white)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
