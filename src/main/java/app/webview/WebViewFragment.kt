/*
 * Hosts an in-app browser screen: a WebView with a title bar that turns into an address field,
 * plus back, forward and refresh buttons. The start URL and title come from arguments set by
 * create, are read in onCreate, and are loaded and shown once onCreateView builds the views. Text
 * entered in the address field becomes a search query, a full URL or an https address, and is
 * loaded through loadUrl. Two inner clients report WebView events back: one drives the progress
 * bar, the other refreshes the title and the navigation buttons after each load. Back presses step
 * through page history first, through consumeBackPress.
 */
package app.webview

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import cn.talbetor.common.StringUtils2

import com.tellevo.base.BackPressHandler
import com.tellevo.base.TimedFragment
import com.tellevo.file.R
import com.tellevo.file.activity.FragmentContainerActivity

import java.net.URLEncoder

/**
 * Implements BackPressHandler so the host can offer each back press to the page history before
 * leaving the screen.
 */
class WebViewFragment : TimedFragment(), BackPressHandler {


    companion object {
        // Argument keys for Fragment parameters
        const val ARG_URL = "url"
        const val ARG_TITLE = "title"

        // TAG for logging
        const val TAG = "WebkitWebViewFragment"

        // Search engine URLs for different search queries
        private val SEARCH_ENGINES: HashMap<String, String> = HashMap<String, String>().apply {
            put("Bing", "https://www.bing.com/search?q=")
            put("Google", "https://www.google.com/search?q=")
            put("搜狗", "https://www.sogou.com/web?ie=UTF-8&query=")
            put("百度", "https://www.baidu.com/s?ie=UTF-8&wd=")
            put("360", "https://www.so.com/s?ie=UTF-8&q=")
        }

        /**
         * Returns the map of search engines.
         */
        fun getSearchEngines(): HashMap<String, String> {
            // Returns the shared map itself rather than a copy, so a change made by one caller is
            // seen by every later caller.
            return SEARCH_ENGINES
        }

        /**
         * Factory method for creating a new instance of WebViewFragment with optional parameters.
         * 
         * @param url The URL to be loaded initially.
         * @param title The title to be displayed initially.
         * @return A new instance of WebViewFragment.
         */
        @JvmStatic
        fun create(url: String?, title: String? = null): WebViewFragment {
            // Only non-null values are stored, so a missing key leaves the field defaults in
            // place; for example, create(null) keeps the default start page.
            return WebViewFragment().apply {
                val args = Bundle().apply {
                    url?.let { putString(ARG_URL, it) }
                    title?.let { putString(ARG_TITLE, it) }
                }
                arguments = args
            }
        }
    }

    // URL to be loaded in the WebView
    private var defaultUrl = "https://www.bing.com/"
    // Title of the page
    private var title: String? = null

    /**
     * The view references stay null until onCreateView assigns them, which is why every use goes
     * through a safe call.
     */
    private var urlEdit: EditText? = null
    private var titleView: TextView? = null
    private var webView: WebView? = null
    private var progressBar: ProgressBar? = null
    private var backButton: ImageView? = null
    private var webBackButton: ImageView? = null
    private var webForwardButton: ImageView? = null
    private var webRefreshButton: ImageView? = null

    /**
     * This must run before onCreateView, which loads defaultUrl and shows title straight away.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retrieve arguments if available
        arguments?.let { args ->
            // Get URL argument or use the default
            args.getString(ARG_URL)?.let {
                defaultUrl = it
            }
            // Get title argument if available
            args.getString(ARG_TITLE)?.let {
                title = it
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.layout_webview, null)

        // Initialize the WebView and set up its settings
        webView = view.findViewById(R.id.webkit_webview)
        progressBar = view.findViewById<ProgressBar>(R.id.webviewProgressBar)
        // Settings and clients are applied before the first loadUrl, so the initial page already
        // gets JavaScript, zoom, progress updates and finish callbacks.
        webView?.apply {
            settings.javaScriptEnabled = true
            settings.setSupportZoom(true)
            this.webChromeClient = ProgressChromeClient()
            this.webViewClient = WebViewClient()
            this.webViewClient = PageLoadClient()
            this.loadUrl(defaultUrl)
        }

        backButton = view.findViewById(R.id.back_iv)
        // Back in the page's history; at its start, the screen closes.
        backButton?.setOnClickListener { if (!consumeBackPress()) activity?.finish() }
        
        titleView = view.findViewById<TextView>(R.id.title_name)
        urlEdit = view.findViewById<EditText?>(R.id.etUrl)
        // The argument title shows only until the first page finishes, when PageLoadClient
        // replaces it with the page's own title.
        updateTitle(title)
        urlEdit?.apply {
            // Losing focus collapses the address field back into the title, so the two views never
            // show at the same time.
            setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    titleView?.visibility = View.VISIBLE
                    urlEdit?.clearFocus()
                    urlEdit?.visibility = View.GONE
                }
            }
            // Only the Done action loads anything. Empty text returns false, which leaves the
            // action to the editor's default handling, and every other action is reported as
            // handled without loading.
            setOnEditorActionListener { v, n, _ ->
                if (n == EditorInfo.IME_ACTION_DONE) {
                    titleView?.visibility = View.VISIBLE
                    urlEdit?.visibility = View.GONE

                    v.text?.takeIf { it.isNotEmpty() }?.let { wordsText ->
                        val words = wordsText.toString()
                        if (TextUtils.isEmpty(words)) {
                            false
                        } else {
                            // Input without a dot is treated as a search query
                            if (!words.contains(".")) {
                                // URLEncoder uses form encoding, so "hello world" is sent as
                                // "hello+world".
                                loadUrl("https://cn.bing.com/search?q=" + URLEncoder.encode(words, "UTF-8"))
                            } else if (words.startsWith("http://") || words.startsWith("https://")) {
                                loadUrl(words)
                            } else {
                                loadUrl("https://" + words)
                            }
                            // The typed text stays as the title until onPageFinished swaps in the
                            // page title.
                            updateTitle(words)
                            activity?.let { activity ->
                                StringUtils2.hideSoftInput(activity, v)
                            }
                            true
                        }
                    } ?: false

                } else {
                    true
                }
            }
        }

        val titleLayout: View = view.findViewById<View>(R.id.title_rl)!!

        // The field is laid out and focused before the soft keyboard is requested, so the keyboard
        // attaches to the now-visible field.
        titleView?.setOnClickListener {
            titleView?.visibility = View.GONE
            urlEdit?.apply {
                visibility = View.VISIBLE
                requestLayout()
                requestFocus()
            }

            activity?.let { activity ->
                StringUtils2.showSoftInput(activity, urlEdit)
            }
        }

        webBackButton = view.findViewById(R.id.web_back_iv)
        webForwardButton = view.findViewById(R.id.web_forward_iv)
        webRefreshButton = view.findViewById(R.id.web_refresh_iv)

        webBackButton?.setOnClickListener {
            // canGoBack guards the call, so a tap at the start of history does nothing.
            webView?.takeIf { it.canGoBack() }?.goBack()
        }
        webForwardButton?.setOnClickListener {
            webView?.takeIf { it.canGoForward() }?.goForward()
        }
        webRefreshButton?.setOnClickListener {
            webView?.reload()
        }

        return view
    }

    /**
     * Returns true only when the WebView actually stepped back. A false result, including when no
     * WebView exists yet, lets the caller close the screen, as the back button listener does.
     */
    override fun consumeBackPress(): Boolean {
        // The return inside apply returns from consumeBackPress itself, not just from the lambda.
        webView?.takeIf { it.canGoBack() }?.apply {
            goBack()
            return true
        }

        return false
    }

    /**
     * Public entry point for loading a page; it does nothing until onCreateView has created the
     * WebView.
     */
    fun loadUrl(webUrl: String) {
        webView?.loadUrl(webUrl)
    }

    /**
     * Toggles desktop mode on a given WebView.
     * 
     * @param webView The WebView to modify.
     * @param desktopMode True to enable desktop mode, false to disable.
     */
    fun setDesktopMode(webView: WebView, desktopMode: Boolean) {
        // Desktop mode swaps the first parenthesised group of the user agent for a desktop one.
        // For example, "Mozilla/5.0 (Linux; Android) Rest" becomes "Mozilla/5.0 (X11; Linux
        // x86_64) Rest".
        var newUserAgent: String? = webView.settings.userAgentString
        if (desktopMode) {
            try {
                val userAgent = webView.settings.userAgentString

                val groupStart = userAgent.indexOf("(")
                // Adding 1 keeps the closing parenthesis in the cut. If there is no "(",
                // groupStart is -1 and substring throws; the catch then leaves newUserAgent as the
                // original agent.
                val groupEnd = userAgent.indexOf(")") + 1
                var oldAgent = webView.getSettings().getUserAgentString()
                oldAgent = oldAgent.substring(groupStart, groupEnd)
                val newAgent = "(X11; Linux x86_64)"
                newUserAgent = webView.getSettings().getUserAgentString()
                newUserAgent = newUserAgent.replace(oldAgent, newAgent, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // WebSettings treats a null agent as a request to restore the WebView's default.
            newUserAgent = null
        }
        webView.settings.userAgentString = newUserAgent
        // Wide viewport and overview mode switch together, so a desktop-width layout is zoomed out
        // to fit. The reload applies the new agent to the current page.
        webView.settings.useWideViewPort = desktopMode
        webView.settings.loadWithOverviewMode = desktopMode
        webView.reload()
    }

    /**
     * Updates the title displayed on the screen.
     * 
     * @param title The new title to display.
     */
    private fun updateTitle(title: String?) {
        // Besides the bar's own text, the title is pushed to the toolbar only when the host is a
        // FragmentContainerActivity.
        this.title = title
        titleView?.text = title
        activity?.let {
            if (it is FragmentContainerActivity) {
                it.setToolbarTitle(this.title)
            }
        }
    }

    // Updates the progress bar while a page is loading
    private inner class ProgressChromeClient : WebChromeClient() {

        /**
         * The bar hides once progress equals its max (100 against a max of 100, for example) and
         * reappears for any lower value, such as when the next page starts.
         */
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            progressBar?.apply {
                progress = newProgress
                if (newProgress == max) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                }

            }

        }


        /**
         * Only logs the call; everything else is left to the base class.
         */
        override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
            super.onShowCustomView(view, callback)
            Log.d(TAG, "onShowCustomView")
        }
    }

    // Updates the title and the navigation buttons when a page has finished loading
    private inner class PageLoadClient : WebViewClient() {

        /**
         * Runs after every finished load, including back and forward steps, so the button states
         * follow the history. A null view disables both buttons.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            updateTitle(view?.title)
            webBackButton?.isEnabled = view?.canGoBack() ?: false
            webForwardButton?.isEnabled = view?.canGoForward() ?: false
            super.onPageFinished(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }
    }
}
