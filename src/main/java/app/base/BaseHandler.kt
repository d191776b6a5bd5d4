package app.base

/** Common type of the app's result handlers. */
interface BaseHandler
