package com.syviza.teleport.service

//segment the image pixels
fun ImageProcessingSerivce.segmentTs(pixels: IntArray) = this.teleport.segment(pixels)
