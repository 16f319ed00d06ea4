// Stand-in for the Fotoapparat camera library (io.fotoapparat): a flash mode.
package io.fotoapparat.parameter;

public enum Flash {
    Off, On, Auto
}
