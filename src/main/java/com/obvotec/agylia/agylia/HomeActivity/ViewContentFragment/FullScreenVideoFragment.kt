/*
 * Plays one video in a VideoView inflated from the fullscreen layout, taking its address from the
 * "videopath" argument that newInstance stores. Playback starts as soon as the view is built,
 * before the fragment is shown.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView

import androidx.fragment.app.Fragment

import com.obvotec.agylia.agylia.R

/**
 * A simple [Fragment] subclass that plays a video full screen.
 */
class FullScreenVideoFragment : Fragment() {
    private var mParam1: String? = null
    private var mParam2: String? = null

    private var mListener: OnFragmentInteractionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fullscreen_videoview, container, false)

        val videoView = v.findViewById<VideoView>(R.id.player_view)
        // The path is written with putString and read back with getSerializable; a String is
        // Serializable, so the cast succeeds, while arguments!! throws if the fragment was created
        // without newInstance.
        videoView.setVideoURI(Uri.parse(arguments!!.getSerializable(VIDEOPATH) as String))
        videoView.start()

        return v
    }


    override fun onDetach() {
        super.onDetach()
        // Clears the listener so no callback reaches a host the fragment has left.
        mListener = null
    }

    /**
     * Interface for communicating interaction events from this fragment.
     */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    companion object {
        private val VIDEOPATH: String = "videopath"

        fun newInstance(videoPath: String): FullScreenVideoFragment {
            val fragment = FullScreenVideoFragment()
            val args = Bundle()
            args.putString(VIDEOPATH, videoPath)
            fragment.arguments = args
            return fragment
        }
    }
}
