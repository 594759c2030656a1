/*
 * Main screen with four tab buttons. switchTab clears every button and checks the one for the
 * chosen tab; for the device-list tab it also shows that tab's fragment in R.id.content.
 * currentIndex stays 0 and stands for the device-list tab, while selectedIndex records the last
 * tab chosen so createTransaction can pick an animation pair. onCreate must run initViews before
 * initTabs, because switchTab dereferences the buttons.
 */
package com.xm.kotlin.main

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.xm.kotlin.base.XMBaseActivity
import com.xm.kotlin.main.devlist.view.XMDeviceListFragment
import com.xm.ui.widget.ButtonCheck
import com.xm.ui.widget.XTitleBar

import demo.xm.com.libxmfunsdk.R

class XMMainActivity : XMBaseActivity<XMMainPresenter>() {

    /**
     * Tab numbers that switchTab compares its argument against; the device-list tab is matched
     * through currentIndex (0) instead of a constant.
     */
    private val mediaTab: Int = 1
    private val cloudTab: Int = 2
    private val personalTab: Int = 3
    /**
     * It is never reassigned in this class, so it stays 0 and acts as the device-list tab index.
     */
    private var currentIndex: Int = 0
    /**
     * This is read before it is updated, so the transaction animates from the previous tab to the
     * new one.
     */
    private var selectedIndex: Int = 0
    private var titleBar: XTitleBar<*>? = null

    private var devicelistButton: ButtonCheck? = null
    private var mediaButton: ButtonCheck? = null
    private var cloudButton: ButtonCheck? = null
    private var personalButton: ButtonCheck? = null

    private var fragmentManager: FragmentManager? = null

    private var deviceListFragment: Fragment? = null

    private fun switchTab(index: Int) {
        // Each of these checks returns early when the requested tab's button already has value 1,
        // so reselecting a checked tab commits no transaction.
        if (index == currentIndex) {
            if (devicelistButton!!.getBtnValue() == 1) {
                return
            }
        }
        if (index == mediaTab) {
            if (mediaButton!!.getBtnValue() == 1) {
                return
            }
        }
        if (index == cloudTab) {
            if (cloudButton!!.getBtnValue() == 1) {
                return
            }
        }
        if (index == personalTab) {
            if (personalButton!!.getBtnValue() == 1) {
                return
            }
        }
        resetButtons()

        val transaction = createTransaction(selectedIndex, index)
        // The device-list fragment is hidden on every switch and only the device-list branch shows
        // it again, so the other tabs leave the container showing nothing.
        hideCurrentFragment(transaction)
        selectedIndex = index
        if (index == currentIndex) {
            devicelistButton!!.setBtnValue(1)
            val tmpFragment = deviceListFragment
            // The fragment is created once and afterwards only shown or hidden, so it keeps its
            // state across tab switches.
            if (tmpFragment == null) {
                deviceListFragment = XMDeviceListFragment()
                transaction.add(R.id.content, deviceListFragment!!)
            } else {
                transaction.show(tmpFragment)
            }

        } else if (index == mediaTab) {
            mediaButton!!.setBtnValue(1)
        } else if (index == cloudTab) {
            cloudButton!!.setBtnValue(1)
        } else if (index == personalTab) {
            personalButton!!.setBtnValue(1)
        }
        transaction.commit()
    }

    private fun resetButtons() {
        devicelistButton!!.setBtnValue(0)
        mediaButton!!.setBtnValue(0)
        cloudButton!!.setBtnValue(0)
        personalButton!!.setBtnValue(0)
    }

    private fun initTabs() {
        fragmentManager = supportFragmentManager
        // Picks up a fragment already attached to the container, such as one restored by the
        // fragment manager, so switchTab shows it instead of adding a second one.
        deviceListFragment = fragmentManager!!.findFragmentById(R.id.content)
        switchTab(currentIndex)
    }

    private fun initViews() {
        devicelistButton =  findViewById(R.id.devicelist)
        mediaButton = findViewById(R.id.media)
        cloudButton = findViewById(R.id.cloudserver)
        personalButton = findViewById(R.id.personal)
        titleBar = findViewById(R.id.xb_main_title)
        titleBar!!.setLeftClick(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.funsdk_xm_activity_main)
        initViews()
        initTabs()

    }

    override fun createPresenter(): XMMainPresenter {
        return XMMainPresenter()
    }

    private fun createTransaction(oldSelItem: Int, curSelItem: Int): FragmentTransaction {
        val transaction = fragmentManager!!.beginTransaction()
        // A move to a higher index uses quick_right_in with quick_left_out, e.g. 0 to 2. Equal or
        // lower indices, including the first call from initTabs with 0 and 0, use the opposite
        // pair.
        if (oldSelItem < curSelItem) {
            transaction.setCustomAnimations(R.anim.quick_right_in, R.anim.quick_left_out)
        } else {
            transaction.setCustomAnimations(R.anim.quick_left_in, R.anim.quick_right_out)
        }

        return transaction
    }

    private fun hideCurrentFragment(transaction: FragmentTransaction) {
        if (deviceListFragment != null) {
            transaction!!.hide(deviceListFragment!!)
        }
    }
}
