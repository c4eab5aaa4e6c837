/*
 * Hosts two child order lists in one frame and lets the user switch between them with a tab bar,
 * which is shown only when the stored user's contractUserType is not ContractUserTypeEnum.None.
 * The child fragments are created on the first lazy init, or looked up again after a restore. The
 * tab listener then shows the chosen child, hides the previous one, tracks it in prePosition and
 * saves it under "orderIndex". Search state (keyWord, searchPeriod) arrives through
 * OrderSearchEvent and is cleared by the close icon, and both paths post FahuoItemEvent. EventBus
 * registration spans onCreateView to onDestroy, and the PaidanEvent and StatusBaseEvent handlers
 * switch tabs after a short delay.
 */
package com.elmetix.wlb_man.ui.main

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.elmetix.wlb_man.R
import com.elmetix.wlb_man.event.FahuoItemEvent
import com.elmetix.wlb_man.event.FahuoStatusChangeEvent
import com.elmetix.wlb_man.event.HtOrderStatusChangeEvent
import com.elmetix.wlb_man.event.OrderSearchEvent
import com.elmetix.wlb_man.event.PaidanEvent
import com.elmetix.wlb_man.event.StatusBaseEvent
import com.elmetix.wlb_man.ui.BaseRxDetailFragment
import com.elmetix.wlb_man.ui.guiji.OrderSearchActivity
import com.elmetix.wlb_man.ui.util.WebViewActivity
import com.elmetix.wlb_man.util.SharedPrefsUtil
import com.elmetix.wlb_man.util.constants.CargoOrderSearchPeriodEnum
import com.elmetix.wlb_man.util.constants.CargoOrderStatusEnum
import com.elmetix.wlb_man.util.constants.ContractUserTypeEnum
import com.elmetix.wlb_man.util.ext.isVisible
import com.elmetix.wlb_man.util.view.XTabHost

import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class OrderFragment : BaseRxDetailFragment() {

    /**
     * Index of the child currently shown; each tab change hides mFragments[prePosition] before
     * overwriting it.
     */
    private var prePosition = 0
    /**
     * Slots are indexed by tab position, so slot n is the child shown for tab n.
     */
    private val mFragments = arrayOfNulls<SupportFragment>(3)
    lateinit var unbinder: Unbinder
    /**
     * Last search text received from OrderSearchEvent; the clear icon resets it to "".
     */
    var keyWord: String = ""

    /**
     * Forwarded to OrderSearchActivity with the search text; reset to All whenever the search is
     * cleared.
     */
    var searchPeriod: Int = CargoOrderSearchPeriodEnum.All.code

    companion object {
        fun newInstance(): OrderFragment {
            val args = Bundle()
            val fragment = OrderFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_order, container, false)
        unbinder = ButterKnife.bind(this, view)
        // onCreateView can run again for the same instance while it is still registered, because
        // unregistering happens only in onDestroy, so a second register call is skipped.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        return view;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Users whose contract type is None get a plain title instead of the tab bar.
        if (SharedPrefsUtil.getUser(_mActivity).contractUserType == ContractUserTypeEnum.None.code) {
            view.findViewById<TextView>(R.id.order_title).visibility = View.VISIBLE
            view.findViewById<XTabHost>(R.id.order_tab).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.order_title).visibility = View.GONE
            view.findViewById<XTabHost>(R.id.order_tab).visibility = View.VISIBLE
        }
    }

    override fun onLazyInitView(bundle: Bundle?) {
        super.onLazyInitView(bundle)
        // A non-null bundle means the fragment is being restored, so children may already exist in
        // the child fragment manager.
        val saved = bundle != null
        if (!saved) {
            mFragments[0] = FahuoItemFragment.newInstance()
            mFragments[1] = HeTongItemFragment.newInstance()
            loadMultipleRootFragment(
                R.id.order_framelayout, 0,
                mFragments[0],
                mFragments[1]
            );
        } else {
            // If the restored state holds no FahuoItemFragment, both children are rebuilt as on a
            // fresh start rather than mixing a new child with an old one.
            val fahuoItemFragment = findChildFragment(FahuoItemFragment::class.java)
            if (fahuoItemFragment == null) {
                mFragments[0] = FahuoItemFragment.newInstance()
                mFragments[1] = HeTongItemFragment.newInstance()
                loadMultipleRootFragment(
                    R.id.order_framelayout, 0,
                    mFragments[0],
                    mFragments[1]
                );
            } else {
                mFragments[0] = findChildFragment(FahuoItemFragment::class.java)
                mFragments[1] = findChildFragment(HeTongItemFragment::class.java)
            }
        }
        // Example: with tab 1 showing, tapping tab 0 calls showHideFragment(mFragments[0],
        // mFragments[1]), sets prePosition to 0 and stores 0 as orderIndex.
        view!!.findViewById<XTabHost>(R.id.order_tab).setOnSelectListener { position, name, resid ->
            when (position) {
                0 -> {
                    showHideFragment(mFragments[0], mFragments[prePosition]);
                    prePosition = 0;

                }
                1 -> {
                    showHideFragment(mFragments[1], mFragments[prePosition]);
                    prePosition = 1;

                }
                2 -> {
                    showHideFragment(mFragments[2], mFragments[prePosition]);
                    prePosition = 2;
                }
            }
            // Remember the selected tab so it is restored next time
            SharedPrefsUtil.putValue(
                _mActivity,
                "app",
                "orderIndex",
                prePosition
            );
        }
        // The saved index is used only if it is below textArrSize: a stored 1 with textArrSize 1
        // falls back to 0. Nothing is restored while the tab bar is hidden.
        val position =
            SharedPrefsUtil.getValue(_mActivity, "app", "orderIndex", 0)
        if (view!!.findViewById<XTabHost>(R.id.order_tab).visibility == View.VISIBLE) {
            view!!.findViewById<XTabHost>(R.id.order_tab).setCurIndex(
                if (position < view!!.findViewById<XTabHost>(R.id.order_tab).textArrSize) position else 0
            )
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // ButterKnife bindings belong to this view, so they are released here while the EventBus
        // registration stays in place.
        unbinder.unbind()
    }

    @OnClick(R.id.order_guize, R.id.order_searchLinear, R.id.yonjgjin_searchImg)
    fun onViewClick(view: View) {
        when (view.id) {
            R.id.order_searchLinear -> {
                val intent = Intent(_mActivity, OrderSearchActivity::class.java)
                intent.putExtra("name", this.view!!.findViewById<TextView>(R.id.order_searchEdit).text.toString())
                intent.putExtra("searchPeriod", searchPeriod)
                startActivity(intent)
            }
            R.id.order_guize -> {
                val intent = Intent(_mActivity, WebViewActivity::class.java)
                intent.putExtra("url", "https://www.rules-host.example/rule/rule_order.html")
                intent.putExtra("show", false)
                startActivity(intent)
            }
            R.id.yonjgjin_searchImg -> {
                // Clearing acts only when there is text. It resets the icon, text, keyWord and
                // period together, then posts FahuoItemEvent.
                if (this.view!!.findViewById<TextView>(R.id.order_searchEdit).text.toString().isNotEmpty()) {
                    this.view!!.findViewById<ImageView>(R.id.yonjgjin_searchImg)
                        .setImageResource(R.drawable.search_yongjin)
                    this.view!!.findViewById<TextView>(R.id.order_searchEdit).text = ""
                    keyWord = ""
                    searchPeriod = CargoOrderSearchPeriodEnum.All.code
                    EventBus.getDefault().post(FahuoItemEvent())
                }
            }
        }
    }

    @Subscribe
    fun onSearchResult(searchEvent: OrderSearchEvent) {
        // The icon follows the text: an empty name shows the search icon, and any other name shows
        // the close icon that clears the search.
        keyWord = searchEvent.name
        searchPeriod = searchEvent.time
        view?.findViewById<TextView>(R.id.order_searchEdit)?.text = searchEvent.name
        if (TextUtils.isEmpty(searchEvent.name)) {
            view?.findViewById<ImageView>(R.id.yonjgjin_searchImg)
                ?.setImageResource(R.drawable.search_yongjin)
        } else {
            view?.findViewById<ImageView>(R.id.yonjgjin_searchImg)
                ?.setImageResource(R.drawable.close_icon)
        }
        // FahuoItemEvent is posted even when the received name is empty.
        EventBus.getDefault().post(FahuoItemEvent())
    }

    fun setTabIndex(index: Int) {
        // The tab change runs 100 ms later, and the view may be destroyed by then, so the runnable
        // checks for null first.
        view?.findViewById<XTabHost>(R.id.order_tab)?.postDelayed({
            if (view == null) return@postDelayed
            view!!.findViewById<XTabHost>(R.id.order_tab).setCurIndex(index);
        }, 100)
    }

    @Subscribe
    fun onPaidan(event: PaidanEvent) {
        // With exactly two tabs and a visible bar, tab 1 is selected and
        // HtOrderStatusChangeEvent(0) is posted. Otherwise tab 0 is selected with
        // FahuoStatusChangeEvent(All).
        view?.findViewById<XTabHost>(R.id.order_tab)?.postDelayed({
            if (view == null) return@postDelayed
            if (view!!.findViewById<XTabHost>(R.id.order_tab).textArrSize == 2) {

                if (view?.findViewById<XTabHost>(R.id.order_tab).isVisible()) {
                    view!!.findViewById<XTabHost>(R.id.order_tab).setCurIndex(1);
                    EventBus.getDefault().post(HtOrderStatusChangeEvent(0))
                    return@postDelayed
                }
            }

            view!!.findViewById<XTabHost>(R.id.order_tab).setCurIndex(0);
            EventBus.getDefault().post(FahuoStatusChangeEvent(CargoOrderStatusEnum.All.code))
        }, 300)
    }

    @Subscribe
    fun onPaidan(event: StatusBaseEvent) {
        view?.findViewById<XTabHost>(R.id.order_tab)?.postDelayed({
            if (view == null) return@postDelayed
            // The status is used as a tab index only if it is in range: status 3 with textArrSize
            // 2 selects tab 0.
            if (event.status < view!!.findViewById<XTabHost>(R.id.order_tab).textArrSize)
                view!!.findViewById<XTabHost>(R.id.order_tab).setCurIndex(event.status);
            else
                view!!.findViewById<XTabHost>(R.id.order_tab).setCurIndex(0);
        }, 300)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here rather than in onDestroyView means events can arrive while no view
        // exists, which is why each handler guards view with ?. or a null check.
        EventBus.getDefault().unregister(this)
    }
}
