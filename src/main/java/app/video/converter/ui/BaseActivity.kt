package app.video.converter.ui

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/**
 * Base of the screens built on a ViewBinding: onCreate inflates the binding, sets it as the
 * content, then runs the view/data hooks and the listener hooks. Back (the key, or
 * onBackPressedDispatcher) goes to backPressed(). The screens name the same hook in several ways,
 * so the synonyms below lead to one another.
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {
    var binding: VB? = null

    @get:JvmName("requireViewBinding")
    val viewBinding: VB
        get() = binding!!

    open fun getViewBinding(): VB? = null

    open fun inflateBinding(): VB = getViewBinding()!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateBinding()
        setContentView(viewBinding.root)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backPressed()
            }
        })
        initView()
        initData()
        setupViews()
        setupListeners()
        initListeners()
    }

    open fun initView() {}

    open fun initData() {}

    open fun setupViews() {}

    open fun setupListeners() {}

    open fun initListeners() {}

    open fun backPressed() {
        closeActivity()
    }

    open fun closeActivity() {
        closeScreen()
    }

    open fun closeScreen() {
        finish()
    }

    open fun onLoadingChanged(isLoading: Boolean) {}

    open fun onNetworkStateChanged(isConnected: Boolean) {}

    open fun onPlayingChanged(isPlaying: Boolean) {}

    open fun logEnhanceEvent() {}
}
