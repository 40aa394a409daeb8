/*
 * Shows a subscription terms screen that builds three text blocks from string resources plus a
 * price taken from the launching intent, with the product name and price in bold. The base class
 * receives the inflated binding through getViewBinding. initView fills the text, and both the back
 * icon and pressBack close the screen.
 */
package com.ak41.mp3player.ui.activity.in_app_purchas

import android.os.Build
import android.text.Html
import com.ak41.mp3player.R
import com.ak41.mp3player.base.BaseActivityNew
import com.ak41.mp3player.databinding.FragmentTermConditionBinding
import com.simplemobiletools.commons.extensions.setSafeOnClickListener

class TermConditionActivity : BaseActivityNew<FragmentTermConditionBinding>() {
    override fun getViewBinding(): FragmentTermConditionBinding {
        return FragmentTermConditionBinding.inflate(layoutInflater)
    }

    override fun initAction() {
        binding.run {
            ivBack.setSafeOnClickListener {
                this@TermConditionActivity.finish()
            }
        }
    }

    override fun initView() {
        // If the intent has no "EXTRA_MONEY" extra, moneyText is null and the string templates
        // insert the literal text "null" inside the bold tags.
        val moneyText = intent.getStringExtra("EXTRA_MONEY")
        binding.run {
            // The fromHtml overload that takes flags exists from API 24. Older devices use the
            // single-argument form, and both branches build identical markup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvTermsName.text = Html.fromHtml("<b>${getString(R.string.text_name_pro)}</b> ${getString(R.string.text_terms_subscription)}", Html.FROM_HTML_MODE_COMPACT)
                tvTerms1.text = Html.fromHtml(getString(R.string.text_terms_1) + "<b> ${getString(R.string.text_name_pro)}</b> ${getString(R.string.text_terms_1_1)}", Html.FROM_HTML_MODE_COMPACT)
                // For a price extra of "$4.99", this line renders the bold name, the term text, a
                // bold "$4.99", a period and then the follow-up sentence.
                tvTerms2.text = Html.fromHtml("- <b>${getString(R.string.text_name_pro)}</b> ${getString(R.string.text_terms_2)} <b>$moneyText</b>. ${getString(R.string.text_terms_2_1)}", Html.FROM_HTML_MODE_COMPACT)
            } else {
                tvTermsName.text = Html.fromHtml("<b>${getString(R.string.text_name_pro)}</b> ${getString(R.string.text_terms_subscription)}")
                tvTerms1.text = Html.fromHtml(getString(R.string.text_terms_1) + "<b> ${getString(R.string.text_name_pro)}</b> ${getString(R.string.text_terms_1_1)}")
                tvTerms2.text = Html.fromHtml("- <b>${getString(R.string.text_name_pro)}</b> ${getString(R.string.text_terms_2)} <b>$moneyText</b>. ${getString(R.string.text_terms_2_1)}")
            }
        }
    }

    override fun pressBack() {
        finish()
    }
}
