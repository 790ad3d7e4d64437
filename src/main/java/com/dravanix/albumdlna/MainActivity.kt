/*
 * Lists cast devices discovered on the current Wi‑Fi, lets the user pick one, and sends a chosen
 * image or video to it. Discovery results flow from WifiViewModel's services LiveData into the
 * RecyclerView adapter. A tap connects the device and records it in connectedDevice and
 * selectedPosition, which the bind callback reads for highlighting. A Wi‑Fi name change triggers
 * onRefresh, which restarts browsing and stops it five seconds later. Playback state codes from
 * the view model show or hide a control overlay and start an ad request.
 */
package com.dravanix.albumdlna

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.OnScrollListener
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import app.ad.config.AdRequestHandler
import app.ad.config.AppConfig
import app.ads.core.AdSession
import app.ads.jalrara.JalraraLoadTask
import app.thread.log.OctopusLog
import app.cast.ui.ItemClickListener
import app.cast.ui.ItemViewHolder
import app.cast.ui.ListAdapter
import app.cast.ui.NoOpClickListener
import app.cast.ui.SplashAdCallback
import app.cast.ui.WifiViewModel
import com.blankj.utilcode.util.PermissionUtils
import com.hpplay.sdk.source.api.LelinkPlayerInfo
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import core.view.recycler.ext.getRecyclerAdapter

class MainActivity : AppCompatActivity(), OnRefreshListener {

    /**
     * Lets the outer MyNestedScrollView scroll only while the list is idle, and blocks it during
     * drag or fling.
     */
    internal class ScrollStateListener(private val scrollView: MyNestedScrollView) :
        OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            scrollView.setScrollable(newState == RecyclerView.SCROLL_STATE_IDLE)
        }
    }

    /**
     * Maps adapter view type to a layout: type 1 is the empty-state row and any other type is a
     * device row, e.g. invoke(1) gives item_empty and invoke(0) gives item_device.
     */
    object LayoutTypeSelector : (Int) -> Int {
        override fun invoke(type: Int) = if (type == 1) R.layout.item_empty else R.layout.item_device
    }

    private var refreshLayout: SwipeRefreshLayout? = null

    private var deviceRecyclerView: RecyclerView? = null

    private lateinit var mViewModel: WifiViewModel

    private var controlView: View? = null

    private val IMAGE_REQUEST_CODE = 1110

    private val VIDEO_REQUEST_CODE = 1929

    /**
     * Reset to -1 when state 104 or 103 arrives.
     */
    private var currentDeviceIndex = 0

    /**
     * Adapter position of the tapped device, or -1 for none; every refresh resets it.
     */
    private var selectedPosition = -1

    /**
     * pickMedia refuses to start without it, and onActivityResult casts to it; onRefresh
     * disconnects and clears it.
     */
    private var connectedDevice: LelinkServiceInfo? = null

    /**
     * Layout click handler; the view argument is ignored and the request code routes the result in
     * onActivityResult.
     */
    fun emissionImage(view: View) {
        pickMedia("image/*", IMAGE_REQUEST_CODE)
    }

    fun emissionVideo(view: View) {
        pickMedia("video/*", VIDEO_REQUEST_CODE)
    }

    /**
     * Leaves connectedDevice and the selection unchanged.
     */
    fun exitFlow(v: View) {
        LelinkSourceSDK.getInstance().stopPlay()
    }

    /**
     * Opens the system content picker for the MIME type only when a device is connected; otherwise
     * it shows a toast and returns without launching anything.
     */
    private fun pickMedia(mimeType: String, code: Int) {
        if (connectedDevice == null) {
            Toast.makeText(this, "请选择投屏的设备", Toast.LENGTH_SHORT).show()
            return
        }
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = mimeType
        startActivityForResult(intent, code)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result that carries a URI is cast; cancelled or empty results go to
        // the superclass.
        if (resultCode == RESULT_OK && data != null) {
            val uri = data.data
            if (uri != null) {
                val playerInfo = LelinkPlayerInfo()
                playerInfo.setLoaclUri(uri)
                // IMAGE_REQUEST_CODE gives type 103; any other code, here VIDEO_REQUEST_CODE,
                // gives 102.
                playerInfo.setType(if (requestCode == IMAGE_REQUEST_CODE) 103 else 102)
                // connectedDevice is read when the result arrives, so a refresh while the picker
                // was open leaves it null here.
                playerInfo.setLelinkServiceInfo(connectedDevice)
                LelinkSourceSDK.getInstance().startPlayMedia(playerInfo)
                return
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun onClickShowAgreement(v: View) {
        DialogAgreementDesc.show(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        deviceRecyclerView = findViewById(R.id.rv_device_list)
        val nestedScrollView: MyNestedScrollView = findViewById(R.id.nestedScrollView)
        deviceRecyclerView?.addOnScrollListener(ScrollStateListener(nestedScrollView))
        deviceRecyclerView?.let { recycler ->
            val adapter = ListAdapter<LelinkServiceInfo>(recycler)
            recycler.adapter = adapter
            // With empty state on and LayoutTypeSelector, an empty list shows the item_empty row
            // as type 1.
            adapter.emptyStateEnabled = true
            adapter.layoutResolver = LayoutTypeSelector
            adapter.bindCallback = bind@{ holder: ItemViewHolder, position: Int, type: Int, result: LelinkServiceInfo ->
                if (type == 1) {
                    return@bind
                }
                // The selected row is drawn in the darker #377FE3 and fake bold; every other row
                // uses #97BEED.
                val color =
                    Color.parseColor(if (selectedPosition == position) "#377FE3" else "#97BEED")
                // Device rows must inflate to a TextView or this cast throws.
                val textView: TextView = (holder.itemView as TextView)
                textView.setTextColor(color)
                textView.paint.isFakeBoldText = selectedPosition == position
                // Newlines and spaces are stripped, e.g. "Living Room\nTV" shows as
                // "LivingRoomTV".
                textView.text = result.name.replace("\n", "").replace(" ", "")
            }
            adapter.clickListener = (ItemClickListener({ holder: ItemViewHolder, position: Int, data: LelinkServiceInfo ->
                val dlnaImpl = LelinkSourceSDK.getInstance()
                // The previous device is disconnected before the new one connects, so this screen
                // holds one connection at a time.
                val cachedInfo = connectedDevice
                if (cachedInfo != null) {
                    dlnaImpl.disConnect(cachedInfo)
                }
                dlnaImpl.connect(data)
                connectedDevice = data

                // Both the old and the new row are redrawn, e.g. moving from position 2 to 5
                // notifies 2 and then 5.
                val previous = selectedPosition
                selectedPosition = position

                deviceRecyclerView?.getRecyclerAdapter()?.let {
                    it.notifyItemChanged(previous)
                }

                deviceRecyclerView?.getRecyclerAdapter()?.let {
                    it.notifyItemChanged(selectedPosition)
                }
            }, adapter.items))
        }
        refreshLayout = findViewById(R.id.swipe_layout)
        refreshLayout?.setOnRefreshListener(this)
        mViewModel = WifiViewModel()
        mViewModel.services.observe(
            this, object : Observer<Map<String, LelinkServiceInfo>?> {
                // Rebuilds the adapter list from the map's values in map iteration order; the map
                // must be non-null, because t!! throws on null.
                override fun onChanged(t: Map<String, LelinkServiceInfo>?) {
                    deviceRecyclerView?.getRecyclerAdapter()?.let {
                        val list = ArrayList<LelinkServiceInfo>(t!!.size)
                        for (entry in t) {
                            list.add(entry.value)
                        }
                        // Replaces all items and redraws the whole list; selectedPosition is not
                        // adjusted here.
                        it.items.clear()
                        it.items.addAll(list)
                        it.notifyDataSetChanged()
                    }
                }
            })
        // Every Wi‑Fi name emission, including the first, shows the spinner and runs a full
        // refresh; an empty name is shown as "____".
        mViewModel.ssid.observe(this@MainActivity) {
            OctopusLog.error("-------- wifi -> $it")
            findViewById<TextView>(R.id.tv_wifi).apply {
                text = if (TextUtils.isEmpty(it)) "____" else it
                isSelected = true
            }
            refreshLayout?.let { layout ->
                layout.isRefreshing = true
            }
            onRefresh()
        }
        mViewModel.state.observe(this) {
            if (OctopusLog.enabled) {
                OctopusLog.error("on le sdk state change:$it serverInfo:${connectedDevice?.getBrowserInfos()}")
            }
            when (it) {
                // State 101 starts an ad request on every occurrence.
                101 -> {
                    initAd()
                    // The overlay is inflated from the stub only once, because a ViewStub can
                    // inflate only one time.
                    if (controlView == null) {
                        controlView = findViewById<ViewStub>(R.id.view_stub_control)
                                .inflate()
                        // Giving the overlay a click listener makes it consume taps, so they do
                        // not reach the views beneath it.
                        controlView?.setOnClickListener(NoOpClickListener.INSTANCE)
                    }
                    // The overlay is shown only when a device is connected, titled with that
                    // device's name and with group_control hidden.
                    if (connectedDevice != null) {
                        controlView?.findViewById<View>(R.id.group_control)?.apply {
                            visibility = View.INVISIBLE
                        }
                        findViewById<TextView>(R.id.tv_title).text = "投屏中..."
                        controlView?.findViewById<TextView>(R.id.tv_control_title)?.apply {
                            text = connectedDevice?.name
                        }
                        controlView?.apply {
                            visibility = View.VISIBLE
                        }
                    }
                }

                // States 104 and 103 restore the device-selection title and remove the overlay
                // from layout.
                104, 103 -> {
                    currentDeviceIndex = -1
                    findViewById<TextView>(R.id.tv_title).setText(R.string.select_flow_device)
                    controlView?.apply {
                        visibility = View.GONE
                    }
                }
            }
        }
        deviceRecyclerView?.apply {
            // Runs after the view is attached. The Wi‑Fi listener is registered whether LOCATION
            // is granted or denied. The agreement dialog opens right after the request, without
            // waiting for its answer.
            post {
                PermissionUtils.permission("LOCATION").callback(object :
                                                                    PermissionUtils.SimpleCallback {
                    override fun onDenied() {
                        mViewModel.registerWifiListener(this@MainActivity)
                    }

                    override fun onGranted() {
                        mViewModel.registerWifiListener(this@MainActivity)
                    }
                }).request()

                DialogAgreement.show(this@MainActivity)
            }
        }
    }

    /**
     * Builds a session with a 3000 ms timeout into ad_container; the load task is queued only when
     * the config reports ready, and otherwise the session is dropped.
     */
    private fun initAd() {
        val config = AppConfig.getInstance()
        val adContainer = findViewById<ViewGroup>(R.id.ad_container)
        val session = AdSession(this, adContainer, 3 * 1000L, null)
        val adListener = SplashAdCallback()
        if (config.ready) {
            session.label = config.appId
            session.listener = adListener
            AdRequestHandler.getInstance().enqueue(JalraraLoadTask(session))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val recyclerView = deviceRecyclerView
        // Stops browsing and unbinds the SDK after the Wi‑Fi receiver is unregistered.
        unregisterReceiver(mViewModel.wifiReceiver)
        LelinkSourceSDK.getInstance().stopBrowse()
        LelinkSourceSDK.getInstance().unBindSdk()
        try {
            // Writes null into the SDK's static mLelinkSDKController field by reflection; the null
            // receiver in field[null] selects the static field. A missing field or denied access
            // only prints the stack trace.
            val field = LelinkSourceSDK::class.java.getDeclaredField("mLelinkSDKController")
            field.setAccessible(true)
            field[null] = null
        } catch (e: IllegalAccessException) {

            e.printStackTrace()
        } catch (e: NoSuchFieldException) {

            e.printStackTrace()
        }

        // Empties the adapter's items and redraws the list.
        if (recyclerView != null) {

            recyclerView.getRecyclerAdapter()?.let {
                it.items.clear()
                it.notifyDataSetChanged()
            }
            // Clean up loaded data
        }
    }

    /**
     * Each refresh clears the selection and disconnects and clears the connected device, creates
     * missing listeners once, and reuses the discovered map after clearing it.
     */
    override fun onRefresh() {
        // The local is re-read after a new map is stored, so clear() acts on the map the view
        // model holds.
        var discoveredServices = mViewModel.discoveredServices
        selectedPosition = -1
        connectedDevice?.let { LelinkSourceSDK.getInstance().disConnect(it) }
        connectedDevice = null
        val instance = LelinkSourceSDK.getInstance()
        if (mViewModel.browseListener == null) {
            mViewModel.browseListener = mViewModel.BrowseListener()
        }
        if (mViewModel.connectListener == null) {
            mViewModel.connectListener = mViewModel.ConnectListener()
        }
        if (mViewModel.playerListener == null) {
            mViewModel.playerListener = mViewModel.PlayerListener()
        }
        if (discoveredServices == null) {
            mViewModel.discoveredServices = HashMap()
            discoveredServices = mViewModel.discoveredServices
        }
        discoveredServices?.clear()

        // The first refresh binds the SDK, and the bind callback hands bindSuccess to
        // startDiscovery. sdkBound is set before that callback runs, so later refreshes take the
        // else branch whatever the bind result was.
        if (!mViewModel.sdkBound) {
            mViewModel.sdkBound = true
            instance.bindSdk(applicationContext, "YOUR_LELINK_APP_ID", "YOUR_LELINK_APP_SECRET") { bindSuccess: Boolean -> mViewModel.startDiscovery(instance, bindSuccess) }
        } else {
            // Later refreshes reinstall debug mode and the three listeners before browsing starts
            // again.
            instance.setDebugMode(OctopusLog.enabled)
            instance.setBrowseResultListener(mViewModel.browseListener)
            instance.setConnectListener(mViewModel.connectListener)
            instance.setPlayListener(mViewModel.playerListener)
            instance.startBrowse()
        }
        // Browsing stops and the spinner hides 5 × 1000 = 5000 ms after each refresh.
        refreshLayout?.postDelayed({
                                       LelinkSourceSDK.getInstance().stopBrowse()
                                       refreshLayout?.let { it.isRefreshing = false }
                                   }, (5 * 1000).toLong())
    }
}
