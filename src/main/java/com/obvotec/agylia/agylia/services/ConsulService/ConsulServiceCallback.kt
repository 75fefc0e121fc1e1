package com.obvotec.agylia.agylia.services.ConsulService

import com.obvotec.agylia.agylia.Data.Application.ApplicationConfig
import com.obvotec.agylia.agylia.Data.Application.ApplicationScope
import com.obvotec.agylia.agylia.Data.Application.ApplicationService
import com.obvotec.agylia.agylia.Data.Application.ApplicationTheme

/** The answers of the configuration store, in the order the start-up asks for them. */
interface ConsulServiceCallback {
    fun fetchedScope(scope: ApplicationScope)
    fun fetchedTheme(theme: ApplicationTheme)
    fun fetchedService(services: List<ApplicationService>)
    fun fetchedConfig(config: ApplicationConfig)
}
