package dao

/**
 * DAO of the TmpLocaleEquipment table, where an equipment list reply of the API is kept until it
 * is read back; the database hands it out through getApiContainer().
 */
interface ApiContainer
