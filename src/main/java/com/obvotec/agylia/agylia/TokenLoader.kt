/*
 * Loads an English stop word list from an app asset and strips those words out of a text, which
 * RealmDB uses when building an item's xAll text. The list is read again from the asset on every
 * removeStopWords call.
 */
package com.obvotec.agylia.agylia

import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object TokenLoader {

    @Throws(IOException::class)
    fun getStopwords(context: Context): ArrayList<String> {
        val stopwordList = ArrayList<String>()
        BufferedReader(InputStreamReader(context.assets.open("stopwords-en.txt"), "UTF-8")).use { br ->
            br.lineSequence()
                    .forEach { stopwordList.add(it) }
        }
        return stopwordList
    }

    @Throws(IOException::class)
    fun removeStopWords(context: Context, text: String?): String {
        val tokenList = ArrayList<String>()
        val stopwordList=getStopwords(context)
        var tokenString=""

        val textRegex = Regex("\\s+")
        var textString: String=""

        var textToClean=text ?: ""

        var begin:Int=0
        var end: Int = textToClean.length-1
        var found:Boolean=false

        //trim whitespace from both ends of the text
        while(begin<=end && !found){
            when{
                textToClean[begin] <= ' ' ->{
                    begin++
                }
                textToClean[end] <= ' ' ->{
                    end--
                }
                else -> found=true
            }
        }
        textToClean= textToClean.subSequence(begin,end+1).toString()

        //remove extra spaces
        textString=textRegex.replace(textToClean, " ")
        var textTokens: List<String> = textString.split(" ").dropLastWhile { it.isEmpty() }
        //add string to a list
        textTokens.forEach { word -> tokenList.add(word) }

        // remove stop words
        for (index in stopwordList.indices){
            if(tokenList.contains(stopwordList.get(index))){
                tokenList.removeAll(listOf(stopwordList.get(index)))}
        }

        for(i in tokenList.indices){
            tokenString  +=tokenList.get(i) + " "
        }

        return tokenString
    }

}
