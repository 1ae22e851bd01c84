package app.core2

/**
 * The QR code scanner that the remote-display add screen's view model is built with. The screen
 * scans through ActivityQRScanner; the view model calls none of this class's members.
 */
class CodeScannerClient
