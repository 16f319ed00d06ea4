package com.syviza.teleport.ads

/** What FilterActivity injects: the AdTrigger that Koin registers. */
typealias AdManager = AdTrigger
