package repository

/**
 * The main screen's data source; its tabs are fixed and its update check goes through the API.
 */
class TyphoonMainRepository
