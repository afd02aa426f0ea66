package com.calsaren.businesscardmaker

import android.app.Application
import app.viewmodel2.AdsViewModel
import app.viewmodel2.BackgroundViewModel
import app.viewmodel2.DownloadViewModel
import app.viewmodel2.SharedViewModel
import app.viewmodel2.TemplateViewModel
import com.calsaren.businesscardmaker.repository.MainRepository
import com.calsaren.businesscardmaker.utility.LoadStatus
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import utils.AdManager

/**
 * The app: points it at its server, starts Koin with the repository and the view models, and
 * loads the ad config that every screen reads from AdManager.adConfig.
 */
class BusinessApplication : Application() {

    /** The key sent with every server call. */
    var apiKey: String = DEFAULT_API_KEY

    override fun onCreate() {
        super.onCreate()
        app = this
        AdManager.setServerUrl(System.getProperty(AdManager.SERVER_PROPERTY, AdManager.DEFAULT_SERVER_URL))
        // A process starts Koin once; stopping first only matters when an earlier Application
        // object of the same process started it (as under a test runner).
        stopKoin()
        startKoin {
            androidContext(this@BusinessApplication)
            modules(appModule)
        }
        loadAdConfig()
    }

    /** Loads the ad config once; until it arrives (or if it fails) adConfig stays null. */
    private fun loadAdConfig() {
        val adsViewModel: AdsViewModel = get()
        adsViewModel.getAds().observeForever { resource ->
            if (resource != null && resource.status == LoadStatus.SUCCESS && resource.data != null) {
                AdManager.setAdConfig(resource.data)
            }
        }
    }

    companion object {
        const val DEFAULT_API_KEY = "bcm-local"

        private var app: BusinessApplication? = null

        val appModule = module {
            single { MainRepository() }
            viewModel { TemplateViewModel(get()) }
            viewModel { DownloadViewModel(get()) }
            viewModel { BackgroundViewModel(get()) }
            viewModel { AdsViewModel(get()) }
            viewModel { SharedViewModel(androidContext()) }
        }

        /** The running application, or null before it has been created. */
        @JvmStatic
        fun getInstance(): BusinessApplication? = app
    }
}
