/*
 * Turns a country code into a bundled flag drawable for Compose, or into a flag emoji when no
 * drawable exists. getFlagResourceId maps the code to a drawable id. flagPainter and showFlag each
 * call it: flagPainter wraps the id in a Painter with an unknown-flag fallback, and showFlag
 * chooses between an Image and emoji Text. Errors go to handlers that by default discard them.
 */
package countryflag

import android.content.Context
import android.content.res.Resources
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.content.res.ResourcesCompat
import com.jalrilia.R
import com.jalrilia.country.CountryException
import country.CountryExceptionReason

/**
 * CountryFlag : ajouter des drapeaux aux pays
 */
object CountryFlag {

	fun getFlagResourceId(
		context: Context,
		countryCode: String
	): Int {
		// Each hyphen-separated part is looked up in turn and overwrites id, so the last part
		// decides: "en-US" tries ic_flag_en, then ic_flag_us, and returns the latter's id, or 0
		// when getIdentifier finds no match.
		var id: Int = 0
		for (code: String in countryCode.split("-")) {
			try {
				id = context.resources.getIdentifier(
					/* name = */ "ic_flag_" + code.lowercase(),
					/* defType = */ "drawable",
					/* defPackage = */ context.packageName
				)
			} catch (_: Resources.NotFoundException) {
			}
		}
		return id
	}

	@Composable
	/** Custom painter */
	fun flagPainter(
		countryCode: String,
	): Painter {
		val onError: (CountryException) -> Unit = IgnoreCountryErrorHandler
		val context = LocalContext.current
		val id = getFlagResourceId(context = context, countryCode = countryCode)
		if (id != 0) {
			// A nonzero id can still fail to load, in which case a CountryException with reason
			// UNKNONW is reported and the unknown-flag drawable is used.
			runCatching { ResourcesCompat.getDrawable(context.resources, id, context.theme) }
				.exceptionOrNull()?.let { e ->
					onError(CountryException(CountryExceptionReason.UNKNONW, countryCode, e))
					return painterResource(id = R.drawable.ic_flag_unknown)
				}
			return painterResource(id = id)
		} else onError(CountryException(countryCode))
		return painterResource(id = R.drawable.ic_flag_unknown)
	}

	/** String to flag emoji */
	fun String.toFlagEmoji(): String {
		// Only two-character codes are converted; any other length comes back unchanged.
		if (this.length != 2) return  this
		// A char alphabet is in outside of bmp. So It can save as utf-16 surrogate pair. That char width is 4.
		val countryCodeUpperCase = uppercase()
		// Each letter is shifted from 'A' onto the regional indicator range: "fr" becomes "FR", so
		// F (0x46) maps to 0x1F1EB and R (0x52) maps to 0x1F1F7.
		val firstAlphabetUnicode =
			fmt@ Character.codePointAt(
				/* a = */ countryCodeUpperCase,
				/* index = */ 0
			) - 0x41 + 0x1F1E6 // 0x1F1E6 is a unicode alphabet base.
		val secondAlphabetUnicode =
			fmt@ Character.codePointAt(
				/* a = */ countryCodeUpperCase,
				/* index = */ 1
			) - 0x41 + 0x1F1E6
		return if (!countryCodeUpperCase[0].isLetter() || !countryCodeUpperCase[1].isLetter()) this
		else String(Character.toChars(firstAlphabetUnicode)) +
				String(Character.toChars(secondAlphabetUnicode))
	}

	/** Show country [Image] or [Text] if there is no resource */
	@Composable
	fun showFlag(
		/** Country short code */
		countryCode: String,
		modifier: Modifier = Modifier.size(16.dp),
		onError: (Throwable) -> Unit = IgnoreErrorHandler
	) {
		// A blank code skips the resource lookup, and toFlagEmoji returns it unchanged because
		// blanks are not letters.
		if (countryCode.isBlank()) {
			Text(text = countryCode.toFlagEmoji())
			return
		}

		if (getFlagResourceId(context = LocalContext.current, countryCode = countryCode) != 0) Image(
			painter = flagPainter(countryCode = countryCode),
			contentDescription = null,
			modifier = modifier
		)
		else {
			onError(CountryException(countryCode = countryCode))
			Text(text = countryCode.toFlagEmoji())
		}
	}

	// -------------------------------------------------------------------------------------------
	private object IgnoreErrorHandler : (Throwable) -> Unit {
		/**
		 * Default for showFlag's onError; it drops the error.
		 */
		override fun invoke(t: Throwable) = Unit
	}
}
