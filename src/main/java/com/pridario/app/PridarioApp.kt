/*
 * An Application whose onCreate installs the crash handler before anything else. It then registers
 * BouncyCastle under the name BC, unless a provider with that name already exists.
 */
package com.pridario.app

import android.app.Application
import java.security.Security
import org.bouncycastle.jce.provider.BouncyCastleProvider

/**
 * Инициализация страховок до создания Activity: краш-репорты и
 * security-провайдер.
 */
class PridarioApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // максимально рано: краш во всём последующем старте уже не потеряется
        CrashReporter.install(this)
        // регистрируем BouncyCastle, если он ещё не зарегистрирован
        if (Security.getProvider("BC") == null) Security.addProvider(BouncyCastleProvider())
    }
}
