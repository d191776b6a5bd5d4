/*
 * Choice joins Handle and KClassRef for one type parameter, adding nothing.
 */
package app.model

import reflect.KClassRef

interface Choice<R>: Handle<R>, KClassRef<R> {}
