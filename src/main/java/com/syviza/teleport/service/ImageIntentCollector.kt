package com.syviza.teleport.service

import kotlinx.coroutines.channels.consumeEach

//Coroutine to collect job intents from jobChannel and process each one
suspend fun ImageProcessingSerivce.collectImageIntents() {
    // Intents are processed one at a time in arrival order; the channel is cancelled once this
    // ends.
    this.jobChannel.consumeEach { jobIntent ->
        processJob(jobIntent)
    }
}
