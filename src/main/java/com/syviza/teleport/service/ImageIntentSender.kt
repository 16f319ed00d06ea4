package com.syviza.teleport.service

import android.content.Intent

//send the intent to jobChannel
suspend fun ImageProcessingSerivce.sendImageIntent(intent: Intent) {
    // Suspends while the channel cannot accept the intent, and throws once it is closed.
    this.jobChannel.send(intent)
}
