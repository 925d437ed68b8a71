package ru.oblavan.clientapi
